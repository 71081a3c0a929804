/*
 * Endpoint addresses for the account server, each computed once at class initialization by joining
 * the configured base address with a path key from UrlKeySqPlatform.
 */
package com.cyrelia.common.net;

import com.cyrelia.common.data.bean.SqWanConfigBean;

/**
 * The account server's addresses: its address from the settings followed by each call's key.
 */
public class UrlSqPlatform {
    /**
     * Must stay above the constants, because static fields initialize in textual order; declared
     * below them, SERVER would still be null and each address would begin with the text "null".
     */
    private static final String SERVER = SqWanConfigBean.getInstance().getAccountServer();

    /**
     * Plain concatenation adds no separator, so whatever slash joins base and path must already be
     * in one of the two strings.
     */
    public static final String GUEST_REG = SERVER + UrlKeySqPlatform.URL_KEY_GUEST_REG;
    public static final String CONFIG_AGE = SERVER + UrlKeySqPlatform.URL_KEY_CONFIG_AGE;
    /**
     * EventReporter posts every event to this address.
     */
    public static final String PLATFORM_REPORT = SERVER + UrlKeySqPlatform.URL_KEY_PLATFORM_REPORT;
    public static final String URL_EXIST_USER_FILES = SERVER + UrlKeySqPlatform.URL_KEY_EXIST_USER_FILES;
    public static final String RESETEPWD = SERVER + UrlKeySqPlatform.URL_KEY_RESET_PWD;
    public static final String CONFIG_PHONE = SERVER + UrlKeySqPlatform.URL_KEY_CONFIG_PHONE;
    public static final String SAFETYBIND_SEND = SERVER + UrlKeySqPlatform.URL_KEY_SAFETY_BIND_SEND;
    public static final String SAFETYBIND_VERIFY = SERVER + UrlKeySqPlatform.URL_KEY_SAFETY_BIND_VERIFY;
    public static final String SAFETYBIND_BIND = SERVER + UrlKeySqPlatform.URL_KEY_SAFETY_BIND;
    public static final String SAFETYBIND_UNBIND = SERVER + UrlKeySqPlatform.URL_KEY_SAFETY_UNBIND;
    /**
     * Despite its prefix, this one uses the forget-password key, while RESETEPWD above uses the
     * reset-password key.
     */
    public static final String SAFETYBIND_RESETPWD = SERVER + UrlKeySqPlatform.URL_KEY_FORGET_PWD;
    public static final String SAFETYBIND_LIST = SERVER + UrlKeySqPlatform.URL_KEY_SAFETY_BIND_LIST;
    /**
     * Pairs with SAFETYBIND_LIST but uses the account safety bind key.
     */
    public static final String ACCOUNT_SAFETYBIND_LIST = SERVER + UrlKeySqPlatform.URL_KEY_ACCOUNT_SAFETY_BIND;
    public static final String COMPLETE_INFO = SERVER + UrlKeySqPlatform.URL_KEY_COMPLETE_INFO;
    public static final String BIND = SERVER + UrlKeySqPlatform.URL_KEY_BIND;
    public static final String BIND_LIST = SERVER + UrlKeySqPlatform.URL_KEY_BIND_LIST;
    public static final String UNBIND = SERVER + UrlKeySqPlatform.URL_KEY_UNBIND;
    public static final String URL_PUSH_CONFIRM = SERVER + UrlKeySqPlatform.URL_KEY_PUSH_CONFIRM;
    public static final String AGE_VERIFICATION_SEND_CODE = SERVER + UrlKeySqPlatform.URL_KEY_AGE_VERIFICATION_SEND_CODE;
    public static final String AGE_VERIFICATION_VERIFY_CODE = SERVER + UrlKeySqPlatform.URL_KEY_AGE_VERIFICATION_VERIFY_CODE;
    public static final String AGE_VERIFICATION_SEND_INFO = SERVER + UrlKeySqPlatform.URL_KEY_AGE_VERIFICATION_SEND_INFO;
    public static final String AGE_VERIFICATION_COUNTRY_LIST = SERVER + UrlKeySqPlatform.URL_KEY_AGE_VERIFICATION_COUNTRY_LIST;
    public static final String CUSTOMER_SERVICE_V3 = SERVER + UrlKeySqPlatform.URL_KEY_CUSTOMER_SERVICE_V3;
}
