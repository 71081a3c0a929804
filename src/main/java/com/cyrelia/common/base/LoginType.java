/*
 * Ways a login can be made, as LoginContext records them: not known, or guest.
 */
package com.cyrelia.common.base;

public enum LoginType {
    UNKNOWN,
    GUEST
}
