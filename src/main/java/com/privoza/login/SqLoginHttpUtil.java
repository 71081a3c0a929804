/*
 * Static wrappers for the login and account service endpoints: each builds an SqRequest for one
 * fixed UrlSqPlatform address, adds named form parameters and posts it. The response goes to the
 * caller's SqHttpCallback in one of two ways. With a class argument it is mapped into that type:
 * Token, BindListBean, or Void when no body is mapped. Without one, the callback receives the raw
 * JSONObject. The nested beans give the JSON field names that the mapping relies on through Gson's
 * SerializedName.
 */
package com.privoza.login;

import com.google.gson.annotations.SerializedName;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.privoza.login.data.VerificationCodeBean;

import java.util.List;

import org.json.JSONObject;

public class SqLoginHttpUtil {

    /**
     * 修改密码
     *
     * @param curPwd
     * @param newPwd
     * @param callback
     */
    public static void resetPwd(String curPwd, String newPwd, SqHttpCallback<Token> callback) {
        SqLogUtil.i("修改密码接口调用");
        // The reply is mapped into Token, whose only field is filled from the JSON key token.
        SqRequest.of(UrlSqPlatform.RESETEPWD).addParam("cur_pwd", curPwd).addParam("new_pwd", newPwd).post(callback, Token.class);
    }

    /**
     * 获取手机号配置列表
     *
     * @param callback
     */
    public static void configPhone(SqHttpCallback<JSONObject> callback) {
        SqLogUtil.i("获取手机号配置列表");
        // No class is given, so the callback receives the raw JSONObject and the caller must read
        // its fields.
        SqRequest.of(UrlSqPlatform.CONFIG_PHONE).post(callback);
    }

    /**
     * 发送验证码
     *
     * @param scene
     * @param type
     * @param bindMsg
     * @param callback
     */
    public static void safetyBindSend(String scene, int type, String bindMsg, SqHttpCallback<Void> callback) {
        SqLogUtil.i("【更多服务】发送验证码接口调用");
        // bind_type is sent as an int, and scene is the only extra parameter compared with the
        // verify, bind and unbind calls below.
        SqRequest.of(UrlSqPlatform.SAFETYBIND_SEND).addParam("bind_type", type).addParam("bind_msg", bindMsg).addParam("scene", scene).post(callback, Void.class);
    }

    /**
     * 验证码验证接口
     *
     * @param type
     * @param bindMsg
     * @param verifyCode
     * @param callback
     */
    public static void safetyBindVerify(int type, String bindMsg, String verifyCode, SqHttpCallback<Void> callback) {
        SqLogUtil.i("【更多服务】验证码验证接口调用");
        // Uses the same three parameters as safetyBind and safetyUnbind; only the endpoint
        // differs.
        SqRequest.of(UrlSqPlatform.SAFETYBIND_VERIFY).addParam("bind_type", type).addParam("bind_msg", bindMsg).addParam("verify_code", verifyCode).post(callback, Void.class);
    }

    /**
     * 【更多服务】服务绑定接口
     *
     * @param type
     * @param bindMsg
     * @param verifyCode
     * @param callback
     */
    public static void safetyBind(int type, String bindMsg, String verifyCode, SqHttpCallback<Void> callback) {
        SqLogUtil.i("【更多服务】服务绑定接口调用");
        SqRequest.of(UrlSqPlatform.SAFETYBIND_BIND).addParam("bind_type", type).addParam("bind_msg", bindMsg).addParam("verify_code", verifyCode).post(callback, Void.class);
    }

    /**
     * 【更多服务】服务解绑接口
     *
     * @param type
     * @param bindMsg
     * @param verifyCode
     * @param callback
     */
    public static void safetyUnbind(int type, String bindMsg, String verifyCode, SqHttpCallback<Void> callback) {
        SqLogUtil.i("【更多服务】服务解绑接口调用");
        SqRequest.of(UrlSqPlatform.SAFETYBIND_UNBIND).addParam("bind_type", type).addParam("bind_msg", bindMsg).addParam("verify_code", verifyCode).post(callback, Void.class);
    }

    /**
     * 【更多服务】修改密码（忘记密码）
     *
     * @param type
     * @param bindMsg
     * @param verifyCode
     * @param newPwd
     * @param callback
     */
    public static void safetyBindResetPwd(int type, String bindMsg, String verifyCode, String newPwd, SqHttpCallback<Token> callback) {
        SqLogUtil.i("【更多服务】修改密码（忘记密码）接口调用");
        // Adds new_pwd to the usual three safety-bind parameters and, like resetPwd, maps the
        // reply into Token.
        SqRequest.of(UrlSqPlatform.SAFETYBIND_RESETPWD).addParam("bind_type", type).addParam("bind_msg", bindMsg).addParam("verify_code", verifyCode).addParam("new_pwd", newPwd).post(callback, Token.class);
    }

    /**
     * 【更多服务】获取账号绑定信息
     *
     * @param callback
     */
    public static void getSafetyBindList(SqHttpCallback<JSONObject> callback) {
        SqLogUtil.i("【更多服务】获取账号绑定信息");
        SqRequest.of(UrlSqPlatform.SAFETYBIND_LIST).post(callback);
    }

    /**
     * 【忘记密码】通过uname获取用户绑定信息
     *
     * @param uname
     * @param callback
     */
    public static void getAccountSafetyBindList(String uname, SqHttpCallback<JSONObject> callback) {
        SqLogUtil.i("【忘记密码】通过uname获取用户绑定信息");
        // Unlike getSafetyBindList, the account is named explicitly by uname.
        SqRequest.of(UrlSqPlatform.ACCOUNT_SAFETYBIND_LIST).addParam("uname", uname).post(callback);
    }

    /**
     * 【绑定】第三方/游客账号完善信息
     *
     * @param uname       游戏账号
     * @param pwd         游戏密码
     * @param callback
     */
    public static void completeGuestInfo(String uname, String pwd, SqHttpCallback<Token> callback) {
        SqLogUtil.i("【绑定】第三方/游客账号完善信息");
        // The pwd argument is sent unchanged under the key hashed_password; nothing in this method
        // transforms it.
        SqRequest.of(UrlSqPlatform.COMPLETE_INFO)
                .addParam("uname", uname)
                .addParam("hashed_password", pwd)
                .post(callback, Token.class);
    }

    /**
     * 【绑定】自营/游客绑定第三方账号
     *
     * @param type     登录类型
     * @param token
     * @param callback
     */
    public static void bind(String type, String token, SqHttpCallback<Void> callback) {
        SqLogUtil.i("【绑定】自营/游客绑定第三方账号");
        // Here login_type is a String, whereas the safety-bind calls send an int bind_type.
        SqRequest.of(UrlSqPlatform.BIND).addParam("login_type", type).addParam("access_token", token).post(callback, Void.class);
    }

    /**
     * 【绑定】获取绑定列表
     *
     * @param callback
     */
    public static void getBindList(SqHttpCallback<BindListBean> callback) {
        // This is the only wrapper that writes no log line before sending.
        SqRequest.of(UrlSqPlatform.BIND_LIST).post(callback, BindListBean.class);
    }

    /**
     * 【绑定】解绑第三方账号
     *
     * @param type     登录类型
     * @param token
     * @param callback
     */
    public static void unBind(String type, String token, SqHttpCallback<Void> callback) {
        SqLogUtil.i("【绑定】解绑第三方账号");
        SqRequest.of(UrlSqPlatform.UNBIND).addParam("login_type", type).addParam("access_token", token).post(callback, Void.class);
    }

    public static void pushConfirm(boolean agree, boolean isAuth) {
        SqLogUtil.i("【推送】推送协议确认, accept=" + agree);
        // No callback is passed, so the caller never learns the outcome. isAuth goes to has_click
        // and agree goes to accept_agreement, and only agree appears in the log.
        SqRequest.of(UrlSqPlatform.URL_PUSH_CONFIRM).addParam("has_click", isAuth).addParam("accept_agreement", agree).post(null, Void.class);
    }

    /**
     * 【年龄验证】发送验证码
     *
     * @param scene
     * @param type
     * @param target
     * @param callback
     */
    public static void getAgeVerificationVerifyCode(VerificationCodeBean verificationCodeBean, String scene, int type, String target, SqHttpCallback<Void> callback) {
        SqLogUtil.i("【年龄验证】发送验证码");
        // The parameter keys come from the bean rather than from literals: its scene key carries
        // scene, its type key carries type and its target key carries target. A null bean
        // throws NullPointerException before any request is built.
        SqRequest.of(UrlSqPlatform.AGE_VERIFICATION_SEND_CODE).addParam(verificationCodeBean.getScene(), scene).addParam(verificationCodeBean.getType(), type).addParam(verificationCodeBean.getTarget(), target).post(callback, Void.class);
    }

    /**
     * 【年龄验证】验证码验证
     *
     * @param code        验证码
     * @param send_type
     * @param send_target
     * @param callback
     */
    public static void ageVerificationVerifyCode(String code, int send_type, String send_target, SqHttpCallback<JSONObject> callback) {
        SqLogUtil.i("【年龄验证】验证码验证");
        // The keys here are fixed literals, unlike the bean-driven keys in
        // getAgeVerificationVerifyCode.
        SqRequest.of(UrlSqPlatform.AGE_VERIFICATION_VERIFY_CODE).addParam("code", code).addParam("send_type", send_type).addParam("send_target", send_target).post(callback);
    }

    /**
     * 【年龄验证】校验信息
     *
     * @param email
     * @param birthday
     * @param local_country_code  本地国家的编码
     * @param callback
     */
    public static void ageVerificationSendInfo(String email, String birthday, String local_country_code, SqHttpCallback<JSONObject> callback) {
        SqLogUtil.i("【年龄验证】校验信息");
        // The reply is returned as a raw JSONObject, so the caller reads the verification result
        // itself.
        SqRequest.of(UrlSqPlatform.AGE_VERIFICATION_SEND_INFO).addParam("email", email).addParam("birthday", birthday).addParam("local_country_code", local_country_code).post(callback);
    }

    /**
     * 【年龄验证】获取国家列表
     *
     * @param callback
     */
    public static void getAgeVerificationCountryList(SqHttpCallback<JSONObject> callback) {
        SqLogUtil.i("【年龄验证】获取国家列表");
        SqRequest.of(UrlSqPlatform.AGE_VERIFICATION_COUNTRY_LIST).post(callback);
    }


    /**
     * One bound third-party account; the JSON key login_type fills type, and toString gives, for
     * example, "abc(google)" for nickname abc and type google.
     */
    public static class BindBean {
        @SerializedName("login_type")
        public String type;
        public String nickname;

        @Override
        public String toString() {
            return nickname + "(" + type + ")";
        }
    }

    /**
     * Mapped from the BIND_LIST reply. If list is absent from the JSON it stays null, and toString
     * then prints "total=0, null" when total is also missing.
     */
    public static class BindListBean {
        public int total;
        public List<BindBean> list;

        @Override
        public String toString() {
            return "total=" + total + ", " + list;
        }
    }

    /**
     * Holds the token string from the JSON key token, and toString returns that bare value.
     */
    public static class Token {
        @SerializedName("token")
        public final String value;

        /**
         * Nothing in this file calls the constructor, so instances here come only from the
         * response mapping.
         */
        private Token(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
