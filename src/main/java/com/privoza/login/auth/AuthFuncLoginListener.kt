/*
 * Wraps another login listener so that a successful login passes through a real-name or age check
 * before it is forwarded. When either check is switched on, the user token is posted to a config
 * endpoint. The reply then decides whether to forward success at once, show an age-verification
 * dialog fragment, or open an H5 auth dialog over the current activity. Dialog outcomes become
 * onSuccess or onFail on the wrapped listener, while request errors are reported and treated as
 * success. Login failures skip all of this and pass straight through.
 */
package com.privoza.login.auth

import com.sq.tool.logger.SQLog
import com.sqnetwork.voly.VolleyError
import com.cyrelia.common.base.LoginType
import com.cyrelia.common.data.bean.SqAgeAppropriateBean
import com.cyrelia.common.data.bean.SqSwitchBean
import com.cyrelia.common.exception.BuglessAction
import com.cyrelia.common.exception.BuglessActionType
import com.cyrelia.common.net.UrlSqPlatform
import com.cyrelia.common.net.error.RequestException
import com.cyrelia.common.net.sq.SqHttpCallback
import com.cyrelia.common.net.sq.SqRequest
import com.cyrelia.common.report.EventReporter
import com.cyrelia.common.user.UserInfo
import com.cyrelia.common.util.SqAtyRef
import com.cyrelia.login.LoginContext
import com.cyrelia.login.SqLoginError
import com.privoza.login.base.ILoginListener
import com.privoza.login.ui.dialog.AgeVerificationDialog

import java.util.HashMap

import org.json.JSONObject

/**
 * The wrapped listener is nullable, and every forward uses a safe call, so with null all results
 * are dropped silently.
 */
class AuthFuncLoginListener(private val listener: ILoginListener?) : ILoginListener {

    companion object {
        const val TAG = "【Login Auth】"
    }

    override fun onSuccess(ctx: LoginContext?, userInfo: UserInfo, register: Boolean) {
        // The request is skipped only when both flags are off. For example, needAuth false with
        // age verification on still queries the server.
        if (!SqSwitchBean.getInstance().needAuth() && !SqAgeAppropriateBean.getInstance().enableAgeVerification) {
            SQLog.d( "${TAG}登录成功, 无需实名认证, 直接回调成功")
            listener?.onSuccess(ctx, userInfo, register)
            return
        }

        SQLog.d("${TAG}登录成功, 请求实名认证配置")

        // 未完成实名认证，去后台查询是否已完成实名认证
        requestAuthConfig(
            userInfo.token,
            object : SqHttpCallback<JSONObject>() {

                override fun onSuccess(data: JSONObject) {
                    // The default of true means a reply without is_exist counts as already
                    // verified, so login succeeds.
                    val isExist = data.optBoolean("is_exist", true)
                    // Branch order matters: a verified user wins first, then age verification, so
                    // the H5 URL is ignored whenever age verification is enabled.
                    if (isExist) {
                        // 后台已记录实名认证，登录成功
                        SQLog.d("${TAG}无需实名认证")
                        listener?.onSuccess(ctx, userInfo, register)
                    } else if (SqAgeAppropriateBean.getInstance().enableAgeVerification) {
                        //弹出年龄验证弹窗
                        showAgeVerificationDialog(ctx, userInfo, register)
                    } else {
                        // 弹出实名认证的弹窗
                        val authUrl = data.optString("user_files_collect_html_url")
                        // JSONObject.optString returns an empty string for a missing key, which
                        // takes this branch and forwards success.
                        if (authUrl.isNullOrEmpty()) {
                            // 没有h5 url地址, 直接忽略
                            SQLog.w("${TAG}需要实名认证, 但无配置地址, 忽略")
                            listener?.onSuccess(ctx, userInfo, register)
                        } else {
                            SQLog.d("${TAG}需要实名认证, 打开实名认证页: $authUrl")
                            showAuthDialog(ctx, userInfo, register, authUrl)
                        }
                    }
                }

                // Network failures are reported and then treated as a successful login, so a
                // failed query never blocks the user.
                override fun onRequestError(code: Int, errorMsg: String?, error: VolleyError) {
                    // 查询不到 忽略实名认证 直接登录成功
                    SQLog.e("${TAG}实名认证配置请求异常, code=${code}, msg=${errorMsg}")
                    BuglessAction.reportCatchException(
                        error,
                        errorMsg,
                        BuglessActionType.ACCOUNT_AUTH
                    )
                    listener?.onSuccess(ctx, userInfo, register)
                }

                override fun onSeverError(state: Int, msg: String?) {
                    // 接口返回错误， 直接跳过实名认证, 登录成功, 并且上报异常日志
                    SQLog.w("${TAG}实名认证配置请求失败, code=${state}, msg=${msg}")
                    // There is no thrown error here, so a new RequestException is reported, with
                    // state and msg wrapped into its message.
                    BuglessAction.reportCatchException(
                        RequestException(),
                        SqHttpCallback.wrapStr(state, msg),
                        BuglessActionType.ACCOUNT_AUTH
                    )
                    listener?.onSuccess(ctx, userInfo, register)
                }
            })
    }

    /**
     * Needs a live activity from SqAtyRef. If none is held or it is destroyed, success is
     * forwarded without showing anything.
     */
    private fun showAuthDialog(
        ctx: LoginContext?,
        userInfo: UserInfo,
        register: Boolean,
        url: String
    ) {
        // 需要实名认证, 弹出实名认证H5页面
        val activity = SqAtyRef.getInstance().activity
        if (activity != null && !activity.isDestroyed) {
            val dialog = AuthDialog(activity, object : AuthDialog.AuthCallBack {

                override fun onSuccess() {
                    // 实名认证成功
                    SQLog.i("${TAG}实名认证成功, 回调登录成功")
                    EventReporter.getInstance().report("auth_page_success")
                    listener?.onSuccess(ctx, userInfo, register)
                }

                override fun onFailed(code: Int, msg: String) {
                    // 实名认证失败
                    SQLog.w("${TAG}实名认证失败, 回调登录失败")
                    // CODE_CLOSE and CODE_LOAD_ERROR get fixed messages and their own error types.
                    // Any other code reuses the dialog's msg as the message. Every branch keeps
                    // the raw code and msg.
                    val error = when (code) {
                        AuthDialog.CODE_CLOSE -> {
                            SqLoginError(SqLoginError.ERROR_AUTH_OTHER, "取消实名认证", code, msg)
                        }

                        AuthDialog.CODE_LOAD_ERROR -> {
                            SqLoginError(
                                SqLoginError.ERROR_AUTH_WEB_LOAD,
                                "实名认证页面异常",
                                code,
                                msg
                            )
                        }

                        else -> {
                            SqLoginError(
                                SqLoginError.ERROR_AUTH_OTHER,
                                msg,
                                code,
                                msg
                            )
                        }
                    }
                    // The failure event is reported before the listener is told.
                    reportFailed(code, msg)
                    // Without a context the login type falls back to UNKNOWN.
                    listener?.onFail(ctx, ctx?.loginType ?: LoginType.UNKNOWN, error)
                }
            })

            // The token goes with the URL so the page can act for this user.
            dialog.setUrl(url, userInfo.token)
            val map = HashMap<String, Any>().apply {
                put("url", url)
            }
            // The show event carries the page URL and is sent before the dialog is displayed.
            EventReporter.getInstance().report("auth_page_show", map)
            dialog.show()
        } else {
            SQLog.w("${TAG}activity异常, 无法打开弹窗, 回调登录成功")
            // activity对象异常, 直接返回登录成功
            listener?.onSuccess(ctx, userInfo, register)
        }
    }

    private fun showAgeVerificationDialog(
        ctx: LoginContext?,
        userInfo: UserInfo,
        register: Boolean
    ) {
        // Unlike the H5 path, this dialog is handed to SqAtyRef with no activity check here, and
        // it receives the whole UserInfo.
        val ageDialog = AgeVerificationDialog()
        ageDialog.setUserInfo(userInfo)
        ageDialog.setVerificationCallBack(object : AgeVerificationDialog.VerificationCallBack {
            override fun onSuccess() {
                listener?.onSuccess(ctx, userInfo, register)
            }

            override fun onFailed(code: Int, msg: String) {
                // Only 8001 maps to ERROR_AGE_VERIFICATION; 8000 and every other code map to
                // ERROR_AUTH_OTHER. Each one uses the dialog's msg, and no report event is sent on
                // this path.
                val error = when (code) {
                    8000 -> {
                        SqLoginError(SqLoginError.ERROR_AUTH_OTHER, msg, code, msg)
                    }

                    8001 -> {
                        SqLoginError(SqLoginError.ERROR_AGE_VERIFICATION, msg, code, msg)
                    }
                    else -> {
                        SqLoginError(SqLoginError.ERROR_AUTH_OTHER, msg, code, msg)
                    }
                }
                listener?.onFail(ctx, ctx?.loginType ?: LoginType.UNKNOWN, error)
            }
        })
        SqAtyRef.getInstance().showDialogFragment(ageDialog)
    }

    //上报实名认证失败
    private fun reportFailed(code: Int, msg: String) {
        // Both events share this payload of error_code and reason, so only the event name tells a
        // cancel from a failure.
        val map = HashMap<String, Any>().apply {
            put("error_code", code)
            put("reason", msg)
        }

        // 7000 表示用户取消实名认证
        if (code == AuthDialog.CODE_CLOSE) {
            EventReporter.getInstance().report("auth_page_cancel", map)
        } else {
            EventReporter.getInstance().report("auth_page_fail", map)
        }
    }

    /**
     * Failures from the wrapped login run no auth check and are forwarded unchanged.
     */
    override fun onFail(ctx: LoginContext?, type: LoginType, error: SqLoginError?) {
        listener?.onFail(ctx, type, error)
    }

    private fun requestAuthConfig(token: String, callback: SqHttpCallback<JSONObject>) {
        // The token is sent as user_token, and the reply comes back through the callback built in
        // onSuccess.
        val request = SqRequest.of(UrlSqPlatform.URL_EXIST_USER_FILES)
            .addParam("user_token", token)
        request.post(callback)
    }
}
