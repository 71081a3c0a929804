/*
 * Lists the operations a game can invoke on the SDK: most take one JSON string and return nothing,
 * while the capability check, config lookup and file write return values.
 */
package com.sy.sdk.basics.common;

/**
 * 国内/海外SDK调用接口
 */
public interface ISQCommonLogic {
    boolean canSupportFunction(int functionType);

    String getAppConfig();

    String writeBytesToFile(String filename, byte[] data);

    void init(String json);

    void login(String json);

    void pay(String json);

    void share(String json);

    void performFeature(String json);

    void openWebUrl(String json);

    void upgradeRole(String json);

    void createRole(String json);

    void submitRole(String json);

    void changeAccount(String json);
}
