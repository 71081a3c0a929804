/*
 * Holds the integer codes that name optional SDK features, split into a domestic band and an
 * overseas band as the class comment describes. The codes are plain ints compared by value, so
 * each new one must be unique and fall inside its band. The overseas constant names line up one to
 * one with the default methods of ISQOverseasLogic.
 */
package com.sy.sdk.basics.common.model;

/**
 * SDK功能类型
 * <pre>
 * 10000 ~ 19999 国内版
 * 20000 ~ 29999 海外版
 * </pre>
 */
public class SQFunctionType {
    /**
     * Domestic codes start at 10001 rather than 10000, the band's lower bound.
     */
    public static final int FUNCTION_TYPE_SCREENSHOT_LISTENER = 10001;
    public static final int FUNCTION_TYPE_FLOAT_SWITCH_ACCOUNT_LISTENER = 10002;
    public static final int FUNCTION_TYPE_BACK_TO_GAME_LOGIN_LISTENER = 10003;
    public static final int FUNCTION_TYPE_SHOW_EXIT_DIALOG = 10004;
    public static final int FUNCTION_TYPE_SHOW_USER_AGREEMENT = 10005;
    public static final int FUNCTION_TYPE_AUTH_RESULT_CHECK = 10006;
    public static final int FUNCTION_TYPE_GET_AGE_APPROPRIATE_ICON = 10007;
    public static final int FUNCTION_TYPE_SHOW_AGE_APPROPRIATE = 10008;
    /**
     * 10009 is left unassigned, so the domestic sequence jumps from 10008 to 10010.
     */
    public static final int FUNCTION_TYPE_SHOW_SQ_PERSONAL_DIALOG = 10010;
    public static final int FUNCTION_TYPE_PERFORM_FEATURE_BBS = 10011;
    public static final int FUNCTION_TYPE_PERFORM_FEATURE_V_PLAYER = 10012;


    /**
     * Overseas codes run without gaps from 20001 to 20022, so the next free value is 20023.
     */
    public static final int FUNCTION_TYPE_MANAGE_ACCOUNT = 20001;
    public static final int FUNCTION_TYPE_REPORT_GAME_EVENT = 20002;
    public static final int FUNCTION_TYPE_OPEN_CUSTOMER_SERVICE = 20003;
    public static final int FUNCTION_TYPE_SHOW_REWARDED_AD = 20004;
    public static final int FUNCTION_TYPE_CUSTOM_EVENT_REPORT = 20005;
    public static final int FUNCTION_TYPE_SHOW_GAME_HALL_HOME = 20006;
    public static final int FUNCTION_TYPE_SHOW_GAME_HALL_BANNER = 20007;
    public static final int FUNCTION_TYPE_SHOW_GAME_HALL_BOARD = 20008;
    public static final int FUNCTION_TYPE_SET_SDK_LANGUAGE = 20009;
    public static final int FUNCTION_TYPE_START_APP_REVIEW = 20010;
    public static final int FUNCTION_TYPE_GAME_INIT_START = 20011;
    public static final int FUNCTION_TYPE_GAME_INIT_SUCCESS = 20012;
    public static final int FUNCTION_TYPE_GAME_SPLASH_SCREEN_START = 20013;
    public static final int FUNCTION_TYPE_GAME_SPLASH_SCREEN_SUCCESS = 20014;
    public static final int FUNCTION_TYPE_GAME_HOTFIX_START = 20015;
    public static final int FUNCTION_TYPE_GAME_HOTFIX_SUCCESS = 20016;
    public static final int FUNCTION_TYPE_GAME_SERVER_PAGE_SUCCESS = 20017;
    public static final int FUNCTION_TYPE_GAME_ROLE_PAGE_SUCCESS = 20018;
    public static final int FUNCTION_TYPE_ROLE_LOGOUT = 20019;
    public static final int FUNCTION_TYPE_COMPLETE_TUTORIAL = 20020;
    public static final int FUNCTION_TYPE_GET_USER_INFO = 20021;
    /**
     * Last code in use; 29999 is the highest value the overseas band allows.
     */
    public static final int FUNCTION_TYPE_QUERY_PRODUCT_DETAILS = 20022;
}
