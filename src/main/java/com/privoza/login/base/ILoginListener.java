/*
 * Receives a login's outcome: on success the context, user info and a register flag; on failure
 * the context, the login type and the error.
 */
package com.privoza.login.base;

import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.login.LoginContext;
import com.cyrelia.login.SqLoginError;

public interface ILoginListener {
    void onSuccess(LoginContext ctx, UserInfo userInfo, boolean register);

    void onFail(LoginContext ctx, LoginType type, SqLoginError error);
}
