/*
 * Empty event class with no fields, so only its type carries meaning.
 */
package com.callevex.videoc.webview.event;

public class FinishH5PageEvent {
}
