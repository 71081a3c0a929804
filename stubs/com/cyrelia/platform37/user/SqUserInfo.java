/*
 * Stand-in for the SDK core's signed-in user: its id and the kind of account.
 */
package com.cyrelia.platform37.user;

public class SqUserInfo {
    public final String uid;
    public final String accountType;

    public SqUserInfo(String uid, String accountType) {
        this.uid = uid;
        this.accountType = accountType;
    }
}
