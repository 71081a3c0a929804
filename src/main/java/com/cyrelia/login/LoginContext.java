/*
 * Immutable record of which LoginType produced the current login, fixed at construction.
 */
package com.cyrelia.login;

import com.cyrelia.common.base.LoginType;

public class LoginContext {
    private final LoginType loginType;

    public LoginContext(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getLoginType() {
        return loginType;
    }
}
