/*
 * Kinds of shared content: an image or a web link.
 */
package com.cyrelia.common.data.share;

public enum ShareContentType {
    PHOTO,
    LINK
}
