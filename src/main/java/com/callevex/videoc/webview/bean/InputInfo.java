package com.callevex.videoc.webview.bean;

/**
 * Payload of the input protocol, parsed from the page's JSON. The input dialog that would read it
 * is not built, so no field is taken yet.
 */
public class InputInfo {
}
