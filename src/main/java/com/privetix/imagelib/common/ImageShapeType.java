package com.privetix.imagelib.common;

/**
 * The shape an image is cut to.
 */
public enum ImageShapeType {
    ROUNDED
}
