package com.cyrelia.common.user;

/**
 * Holds the user whose token goes with every account server request.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();
    private volatile UserInfo currentUser;

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setLoginUserToken(UserInfo userInfo) {
        currentUser = userInfo;
    }

    public void clearCurrentUser() {
        currentUser = null;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }
}
