package com.cyrelia.common.data.share;

/**
 * What a share carries: an image or a web page.
 */
public interface IShareMedia {
}
