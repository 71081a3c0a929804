/*
 * Destinations a share can be sent to, one constant each.
 */
package com.cyrelia.common.data.share;

public enum SharePlatformType {
    FACEBOOK,
    INSTAGRAM,
    LINE
}
