/*
 * Defines named string keys, grouped by region for login, registration, account centre, safety
 * binding, recharge, log reporting, age verification, Google safety binding and overseas payment.
 * Each value is a short snake_case key, and nearly all of them end in "_url". The one exception is
 * "info_collection_statement". The class holds no state and no methods, so nothing here needs to
 * be called in any order. Every field is a public static final String set from a literal, so Java
 * treats it as a compile-time constant and copies its text into each class that reads it; a
 * changed value reaches those classes only after they are recompiled as well.
 */
package com.cyrelia.common.net;

/**
 * The class is public and not final, and it has the implicit public constructor, but every member
 * is static, so an instance carries nothing. Callers read the keys as UrlKeySqPlatform.URL_KEY_...
 * and never through an object. All the values are different strings. Keep them different, so that
 * no two constants stand for the same key.
 */
public class UrlKeySqPlatform {
    //region 登录
    /**
     * 帐号登入链接
     */
    public static final String URL_KEY_LOGIN = "login_url";
    /**
     * 快速登入链接（Guest登入）
     */
    public static final String URL_KEY_GUEST_REG = "guest_register_url";
    /**
     * 游客登入转换完善信息链接
     */
    public static final String URL_KEY_COMPLETE_INFO = "guest_complete_info_url";
    /**
     * 动态接口
     */
    public static final String URL_KEY_DYNAMIC_API = "sdk_api_convert_url";
    /**
     * 获取付费方式列表
     */
    public static final String URL_KEY_PAYWAY_LIST = "sdk_pay_way_url";
    /**
     * 入口弹窗配置接口
     */
    public static final String URL_KEY_POPUP_ENTER = "enter_popups_url";

    /**
     * 订单弹窗配置接口
     */
    public static final String URL_KEY_POPUP_ORDER = "order_popups_url";

    /**
     * 充值弹窗配置接口
     */
    public static final String URL_KEY_POPUP_RECHARGE = "recharge_popups_url";

    /**
     * 登录信息配置接口
     */
    public static final String URL_KEY_POPUP_LOGIN = "login_popups_url";

    /**
     * 活动信息配置接口
     */
    public static final String URL_KEY_POPUP_ACTIVE = "active_popups_url";

    /**
     * 获取区号配置
     */
    public static final String URL_KEY_CONFIG_PHONE = "phone_area_url";

    /**
     * 活动数据分享接口
     */
    public static final String URL_KEY_ACTIVITY_SHARING = "activity_sharing_url";
    //endregion

    //region 注册
    /**
     * 帐号注册链接
     */
    public static final String URL_KEY_REG = "register_url";

    /**
     * Firebase token绑定链接
     */
    public static final String URL_KEY_BIND_FIREBASE_TOKEN = "firebase_token_bind_url";
    //endregion

    //region 帐号中心
    /**
     * 帐号中心修改密码链接
     */
    public static final String URL_KEY_RESET_PWD = "pwd_reset_url";

    /**
     * 帐号中心绑定渠道用户链接
     */
    public static final String URL_KEY_BIND = "bind_url";

    /**
     * 帐号中心绑定渠道用户列表链接
     */
    public static final String URL_KEY_BIND_LIST = "bind_list_url";

    /**
     * 帐号中心解绑渠道用户链接
     */
    public static final String URL_KEY_UNBIND = "unbind_url";

    /**
     * 忘记密码链接
     */
    public static final String URL_KEY_FORGET_PWD = "forget_password_url";

    /**
     * This value does not echo the constant's name: the text it carries is "get_cfg_url". Anything
     * that matches on the string sees only that text, never the words "float window".
     */
    public static final String URL_KEY_FLOAT_WINDOW_CONFIG = "get_cfg_url";

    /**
     * The red-dot pair, this key and the next one, differ only in their prefixes "get_" and
     * "callback_". A change to either prefix gives a separate key, not a variant of the other.
     */
    public static final String URL_KEY_RED_DOT_GET = "get_red_dot_url";

    public static final String URL_KEY_RED_DOT_CALLBACK = "callback_red_dot_url";

    /**
     * "event_report_url" sits in the account centre region next to the config and red-dot keys,
     * although the constant's name says platform report. At run time only the string value travels
     * with the constant, never its name.
     */
    public static final String URL_KEY_PLATFORM_REPORT = "event_report_url";
    //endregion

    //region 安全绑定
    /**
     * 帐号安全绑定
     */
    public static final String URL_KEY_ACCOUNT_SAFETY_BIND = "account_safety_bind_url";

    /**
     * 帐号注销
     */
    public static final String URL_KEY_ACCOUNT_DELETE = "cancel_website_url";
    /**
     * This value, like the account delete key above it, ends in "_website_url". The constant's
     * name says customer service ban, while the string it carries is "official_website_url";
     * renaming the constant leaves that string unchanged.
     */
    public static final String URL_KEY_CUSTOMER_SERVICE_BAN = "official_website_url";
    //endregion

    //region 充值

    /**
     * 拉取充值面板信息接口
     */
    public static final String URL_KEY_PAY_PRODUCT = "pay_app_products_url";

    /**
     * 小米验证链接
     */
    public static final String URL_KEY_VERTIFY_PAY_XIAOMI = "xiaomi_verify_url";

    /**
     * Google point 订单号生成接口
     */
    public static final String URL_KEY_GPP_ORDER = "google_point_order_url";
    //endregion

    //region 日志上报
    /**
     * 用户文件落库接口
     */
    public static final String URL_KEY_USERFILES_RECHARGE = "userfiles_recharge_url";
    /**
     * 用户文件落库并绑定添加实名认证接口
     */
    public static final String URL_KEY_USERFILES_AGE_BIND = "userfiles_age_bind_url";

    //endregion

    //region 实名认证
    /**
     * 年龄验证获取国家列表接口
     */
    public static final String URL_KEY_AGE_VERIFICATION_COUNTRY_LIST = "country_list_url";

    /**
     * 年龄验证获取验证码接口
     */
    public static final String URL_KEY_AGE_VERIFICATION_SEND_CODE = "send_validation_code_url";
    /**
     * 年龄验证检验验证码接口
     */
    public static final String URL_KEY_AGE_VERIFICATION_VERIFY_CODE = "verify_validation_code_url";
    /**
     * 年龄验证并收集用户信息
     */
    public static final String URL_KEY_AGE_VERIFICATION_SEND_INFO = "age_verification_and_collect_user_files_url";
    /**
     * 合适年龄
     */
    public static final String URL_KEY_AGE_APPROPRIATE = "age_appropriate_url";

    /**
     * This key has no doc comment, unlike its neighbours in the age verification region. Its name
     * resembles URL_KEY_CONFIG_PHONE in the login region, but the two values, "config_age_url" and
     * "phone_area_url", share no common text.
     */
    public static final String URL_KEY_CONFIG_AGE = "config_age_url";


    /**
     * 是否已完成用户文件收集
     */
    public static final String URL_KEY_EXIST_USER_FILES = "is_exist_user_files_url";
    //endregion

    //region Google 安全绑定

    /**
     * 角色关联信息上报接口(角色信息查询)
     */
    public static final String URL_KEY_CUSTOMER_SERVICE_V3 = "role_list_url";

    /**
     * google play pgs 登录接口
     */
    public static final String URL_KEY_OAUTH_PGS_LOGIN = "pgs_login_url";

    /**
     * google play pgs 绑定接口
     */
    public static final String URL_KEY_OAUTH_PGS_BIND = "pgs_bind_url";

    /**
     * google play pgs 查询绑定列表接口
     */
    public static final String URL_KEY_OAUTH_PGS_CHECK_BIND = "pgs_check_bind_url";

    /**
     * oauth 登录接口
     */
    public static final String URL_KEY_OAUTH_LOGIN = "oauth_login_url";

    /**
     * SY安全绑定
     */
    public static final String URL_KEY_SAFETY_BIND = "safety_bind_url";

    /**
     * SY安全绑定验证码获取
     */
    public static final String URL_KEY_SAFETY_BIND_SEND = "send_code_url";

    /**
     * SY安全绑定验证码校验
     */
    public static final String URL_KEY_SAFETY_BIND_VERIFY = "verify_code_url";

    /**
     * SY安全账号列表
     */
    public static final String URL_KEY_SAFETY_BIND_LIST = "safety_bind_list_url";

    /**
     * SY安全账号解绑
     */
    public static final String URL_KEY_SAFETY_UNBIND = "safety_unbind_url";

    /**
     * 隐私政策链接
     */
    public static final String URL_KEY_SEA_PRIVACY = "privacy_url";

    /**
     * 信息收集声明链接
     */
    public static final String URL_KEY_SEA_COLLECTION = "info_collection_statement";

    /**
     * 联系我们链接
     */
    public static final String URL_KEY_SEA_CONTACTUS = "contact_url";

    /**
     * 服务条款链接
     */
    public static final String URL_KEY_SEA_TERMSOFSERVICE = "agreement_url";

    /**
     * google推送服务统计是否同意接口
     */
    public static final String URL_KEY_PUSH_CONFIRM = "push_protocol_report_url";

    /**
     * google隐私协议同意接口
     */
    public static final String URL_KEY_PRIVACY_CONFIRM = "privacy_protocol_report_url";

    /**
    *google订单查询上传
     */
    public static final String URL_KEY_ORDER_SEARCH = "order_search_url";
    //endregion

    //region 海外版接口

    /**
     * google sorder
     */
    public static final String URL_KEY_SORDER = "sorder_url";

    /**
     * google三方充值订单刷新
     */
    public static final String URL_KEY_ORDER = "morder_url";

    /**
     * 谷歌验证链接
     */
    public static final String URL_KEY_VERTIFY_PAY = "google_verify_url";

    /**
     * 三星验证链接
     */
    public static final String URL_KEY_VERTIFY_PAY_SAMSUNG = "samsung_verify_url";

    /**
     * 亚马逊验证链接
     */
    public static final String URL_KEY_VERTIFY_PAY_AMAZON = "amazon_verify_url";

    /**
     * huawei验证链接
     */
    public static final String URL_KEY_VERTIFY_PAY_HUAWEI = "huawei_verify_url";

    /**
     * onestore验证链接
     */
    public static final String URL_KEY_VERTIFY_PAY_ONESTORE = "onestore_verify_url";
    //endregion
}
