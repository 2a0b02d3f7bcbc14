package com.privetix.imagelib.common;

/**
 * Shape an image is drawn in: ROUNDED clips to the corner radius; FADE_ID rounds the corners and
 * cross-fades the image in.
 */
public enum ImageShapeType {
    ROUNDED,
    FADE_ID
}
