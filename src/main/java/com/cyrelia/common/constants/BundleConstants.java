/*
 * Key names for values placed in a Bundle, such as a platform error's message.
 */
package com.cyrelia.common.constants;

public class BundleConstants {
    public static class KeyBundle {
        public static final String KEY_PLATFORM_ERROR_MESSAGE = "platform_error_message";
    }
}
