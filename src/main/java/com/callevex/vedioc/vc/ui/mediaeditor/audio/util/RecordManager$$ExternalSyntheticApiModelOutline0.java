/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.audio.util;

public final /* synthetic */ class RecordManager$$ExternalSyntheticApiModelOutline0 {
}
