/*
 * Collects an email address, sends a code to it and checks the code before submitting an
 * age-verification request built from the country and birthday arguments. `sendVerificationCode`
 * records `currentEmail` when a send succeeds. `updateCodeCheck` records `currentVerifyCode` once
 * the server accepts a six-character code. `updateBtnState` enables the confirm button only while
 * both fields still match those recorded values. Confirming requires the agreement box, or
 * acceptance in a follow-up dialog, then calls `requestAgeVerification`, which reports the result
 * through `verificationCallBack`. A 60-second `CountDownTimer` locks the send button between
 * sends.
 */
package com.privoza.login.ui.fragment

import android.app.DialogFragment
import android.app.Fragment
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.sq.sdk.tool.util.SqLogUtil
import com.sqnetwork.voly.VolleyError
import com.cyrelia.common.customer.CustomerWebOpener
import com.cyrelia.common.net.UrlSqPlatform
import com.cyrelia.common.net.sq.SqHttpCallback
import com.cyrelia.common.report.EventReporter
import com.cyrelia.common.ui.dialog.Tip2Dialog
import com.cyrelia.common.ui.dialog.TipDialog
import com.cyrelia.common.ui.widget.ToastView
import com.cyrelia.common.user.UserInfo
import com.cyrelia.common.user.UserInfoManager
import com.cyrelia.common.util.PreventRepeatedClick
import com.cyrelia.common.util.SqResUtilEx
import com.privoza.login.R
import com.privoza.login.SqLoginHttpUtil
import com.privoza.login.base.PlatformConstants
import com.privoza.login.data.VerificationCodeBean
import com.privoza.login.self.RegRuleChecker
import com.privoza.login.self.VerificationCodeManager
import com.privoza.login.ui.ChildPage
import com.privoza.login.ui.PageController
import com.privoza.login.ui.dialog.AgeVerificationDialog
import com.privoza.login.ui.widget.AgreeView

import org.json.JSONObject

import kotlin.math.roundToInt

/**
 * 邮箱输入验证码
 */
class EmailVerificationFragment : Fragment(), ChildPage {

    /**
     * Factory used to build the page; country, birthday and age limit travel in the arguments
     * Bundle, which the dialogs and the final request read back with `arguments!!`.
     */
    companion object {

        private const val BUNDLE_KEY_COUNTRY = "ARG_KEY_COUNTRY"
        private const val BUNDLE_KEY_BIRTHDAY = "ARG_KEY_BIRTHDAY"
        private const val BUNDLE_KEY_LIMIT_AGE = "ARG_KEY_LIMIT_AGE"

        /**
         * Only the three plain values go into the Bundle; `userInfo` and `callBack` are assigned
         * straight to the lateinit fields, and a null argument leaves the matching field
         * untouched.
         */
        fun newInstance(countryCode: String?, birthday: String?, limitAge: Int, userInfo: UserInfo?, callBack: AgeVerificationDialog.VerificationCallBack?): EmailVerificationFragment {
            val fragment = EmailVerificationFragment()
            userInfo?.let {
                fragment.userInfo = it
            }
            callBack?.let {
                fragment.verificationCallBack = it
            }
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_COUNTRY, countryCode)
            bundle.putString(BUNDLE_KEY_BIRTHDAY, birthday)
            bundle.putInt(BUNDLE_KEY_LIMIT_AGE, limitAge)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Supplied by the hosting container; every use is null-safe, so title, background and close
     * handling are simply skipped when it is absent.
     */
    private var pageController : PageController? = null

    override fun getPageController(): PageController? {
        return pageController
    }

    override fun setPageController(pageController: PageController?) {
        this.pageController = pageController
    }

    /** 邮箱输入框 */
    private lateinit var emailEdit: EditText

    /** 删除邮箱按钮 */
    private lateinit var emailDeleteBtn: View

    /** 验证码输入框 */
    private lateinit var codeEdit: EditText

    /** 删除验证码按钮 */
    private lateinit var codeDeleteBtn: View

    /** 发送验证码按钮 */
    private lateinit var sendBtn: TextView

    /** 验证结果相关 */	
    private lateinit var verifyTips: TextView

    /** 验证结果帮助按钮 */
    private lateinit var verifyHelp: TextView

    /** 验证码输入框右侧图标 */
    private lateinit var codeCheck: ImageView

    /** 验证码发送提示 */
    private lateinit var verifyNotice: TextView

    /** 隐私协议 */
    private lateinit var verifyAgreeView: AgreeView

    /** 完成按钮 */
    private lateinit var confirmBtn: View

    /** 验证码发送管理器 */
    private val verificationCodeManager = VerificationCodeManager()


    /**
     * Used only in `requestAgeVerification`, where it becomes the current login user before the
     * request is sent.
     */
    private lateinit var userInfo: UserInfo

    /**
     * Address the last successful send went to; stays empty until a send succeeds, which keeps the
     * confirm button disabled.
     */
    private var currentEmail: String = ""

    /**
     * Last code the server accepted; stays empty until a verification succeeds and is compared
     * against the live code field.
     */
    private var currentVerifyCode = ""

	/**
	 * Receives the final outcome: `onSuccess` after a passed request, or `onFailed` with a code
	 * and message on failure or user exit.
	 */
	private lateinit var verificationCallBack: AgeVerificationDialog.VerificationCallBack

    /**
     * Read from the field on every access, so each check sees the current text rather than a
     * snapshot.
     */
    private val email: String
        get() = emailEdit.text.toString()

    private val verifyCode: String
        get() = codeEdit.text.toString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sy37_layout_age_verification_email_verification, container, false)
    }

    /**
     * Binds the views, then wires the watchers and click handlers that drive the send, verify and
     * confirm flow, and reports that the page was shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageController?.setBackgroundColor(Color.WHITE)
        pageController?.setActionBarTitle(R.string.str_sy37_age_verification_age_title)

        this.emailEdit = view.findViewById(R.id.email_address_edt)
        this.emailDeleteBtn = view.findViewById(R.id.email_number_delete_ic)
        this.codeEdit = view.findViewById(R.id.code_edt)
        this.codeDeleteBtn = view.findViewById(R.id.code_delete_ic)
        this.sendBtn = view.findViewById(R.id.email_send_btn)
        this.verifyTips = view.findViewById(R.id.email_verification_tips)
        this.verifyNotice = view.findViewById(R.id.email_verification_notice)
        this.verifyHelp = view.findViewById(R.id.email_verification_help)
        this.verifyAgreeView = view.findViewById(R.id.email_verification_agree_view)
        this.codeCheck = view.findViewById(R.id.code_correct_or_wrong_ic)
        this.confirmBtn = view.findViewById(R.id.email_verification_confirm_btn)

        // Re-runs on every edit, so editing the address away from `currentEmail` disables confirm
        // straight away.
        emailEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // 显示或隐藏清除按钮
                emailDeleteBtn.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                // Fires on every keystroke while the text passes the format check, so one typed
                // address can report this event several times.
                if (RegRuleChecker.checkEmailFormat(email)) {
                    EventReporter.getInstance().report("email_input")
                }
                updateBtnState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        emailDeleteBtn.setOnClickListener {
            emailEdit.setText("")
        }

        // Shows the clear and check icons for non-empty input first; `updateCodeCheck` then hides
        // the check icon again unless exactly six characters are present.
        codeEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    codeDeleteBtn.visibility = View.INVISIBLE
                    codeCheck.visibility = View.INVISIBLE
                } else {
                    codeDeleteBtn.visibility = View.VISIBLE
                    codeCheck.visibility = View.VISIBLE
                }
                updateCodeCheck()
                updateBtnState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        codeDeleteBtn.setOnClickListener {
            codeEdit.setText("")
        }

        sendBtn.setOnClickListener {
            sendVerificationCode()
        }


        confirmBtn.setOnClickListener {
            confirmClick()
        }

        // Reports the agreement toggle and recalculates the confirm button state.
        verifyAgreeView.setOnAgreeListener { _, _ ->
            EventReporter.getInstance().report("agree_law")
            updateBtnState()
        }
        verifyAgreeView.setOnContentClickListener {
            showNoticeDialog()
        }
        var agreeTitle = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_policy_content)
        val agreeTitleText = SpannableString(agreeTitle)
        val startIndex = agreeTitle.indexOf("[")
        val endIndex = agreeTitle.indexOf("]")
        if (startIndex != -1 && endIndex != -1 && startIndex < endIndex) {
            agreeTitleText.setSpan(
                ForegroundColorSpan(Color.RED),
                startIndex,
                endIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        verifyAgreeView.setText(agreeTitleText)

        // The close button opens the exit confirmation; that dialog's cancel branch is where the
        // failure is reported and the page closes.
        pageController?.let { controller ->
            controller.setOnCloseClickListener {
               showCloseTipDialog()
                true
            }
        }
        verifyHelp.setOnClickListener {
            EventReporter.getInstance().report("code_help")
            CustomerWebOpener.openActionWebPage(view.context, UrlSqPlatform.CUSTOMER_SERVICE_V3)
        }
        // Wraps the help string in `<u>` so `Html.fromHtml` renders it underlined, like a link.
        verifyHelp.text = Html.fromHtml("<u>${SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_code_verify_help)}</u>")

        EventReporter.getInstance().report("email_pop")
    }

    /**
     * Runs after every code edit. Only a length of exactly six triggers verification. A code equal
     * to the one already accepted is marked valid locally without another request; any other
     * six-character code is sent to the server each time it is completed.
     */
    private fun updateCodeCheck() {
        if (verifyCode.length == 6) {
            EventReporter.getInstance().report("code")
            if (!TextUtils.isEmpty(currentVerifyCode) && verifyCode == currentVerifyCode) {
                updateVerifyView(true)

            } else {
                val sentCode = verifyCode
                // Asynchronous; the UI is updated from the callbacks when the response arrives,
                // if the field still holds the code that was sent, and checked against the email
                // currently in the field.
                SqLoginHttpUtil.ageVerificationVerifyCode(
                    sentCode,
                    PlatformConstants.SafetyBind.BINDTYPE_EMAIL,
                    email,
                    object : SqHttpCallback<JSONObject>() {

                        override fun onSuccess(data: JSONObject?) {
                            if (verifyCode != sentCode) return
                            updateVerifyView(true)
                            updateBtnState()
                        }

                        // The server's message is written before `updateVerifyView(false)`
                        // recolors and shows it.
                        override fun onRequestError(code: Int, errorMsg: String?, error: VolleyError) {
                            if (verifyCode != sentCode) return
                            codeCheck.isSelected = false
                            verifyTips.text = errorMsg
                            updateVerifyView(false)
                        }

                        override fun onSeverError(state: Int, msg: String?) {
                            if (verifyCode != sentCode) return
                            SqLogUtil.e("【ageVerification】验证验证码失败:$msg")
                            verifyTips.text = msg
                            updateVerifyView(false)
                        }
                    })

            }
            // The sent-code notice gives way to the verification result once six characters are
            // entered.
            verifyNotice.visibility = View.GONE
        } else {
            verifyTips.visibility = View.GONE
            verifyHelp.visibility = View.GONE
            codeCheck.visibility = View.GONE
            verifyNotice.visibility = View.VISIBLE
        }
    }

    /**
     * On success, the current code is cached in `currentVerifyCode`, so retyping it later skips
     * the network. On failure, only styling and the help link change; the message text must
     * already be set by the caller.
     */
    private fun updateVerifyView(verifyCodeSuccess: Boolean) {
        if (verifyCodeSuccess) {
            currentVerifyCode = verifyCode
            codeCheck.isSelected = true
            verifyHelp.visibility = View.GONE
            verifyTips.text =
                SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_code_verify_success)
            verifyTips.setTextColor(ColorStateList.valueOf(Color.parseColor("#07C160")))
            verifyTips.visibility = View.VISIBLE
        } else {
            codeCheck.isSelected = false
            verifyHelp.visibility = View.VISIBLE
            verifyTips.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF1D1D")))
            verifyTips.visibility = View.VISIBLE
        }
    }

    private fun updateBtnState() {
        confirmBtn.isEnabled = (email.isNotEmpty() && verifyCode.isNotEmpty()
                && currentVerifyCode.isNotEmpty()
                && verifyCode == currentVerifyCode
                && currentEmail.isNotEmpty()
                && email == currentEmail)
    }

    /**
     * Validates the address, asks `VerificationCodeManager` to send an age-verification code by
     * email, and updates the notice and countdown from the result.
     */
    private fun sendVerificationCode() {

        // Ignores a second tap on the send button inside the debounce window tracked per view id.
        if (PreventRepeatedClick.isFastDoubleClick(sendBtn.id)) {
            return
        }

        if (!RegRuleChecker.checkEmailFormat(email) || email.isEmpty()) {
            ToastView.show(activity, SqResUtilEx.getStringById(R.string.str_sy37_bind_email_error_tip))
            return
        }
        EventReporter.getInstance().report("send_code")
        val verificationCodeBean = VerificationCodeBean(
            "scene",
            "send_type",
            "send_target",
        )
        // Uses the age-verification scene and email bind type, so the code goes to the address
        // typed in the field.
        verificationCodeManager.sendAgeVerificationCode(
            verificationCodeBean,
            PlatformConstants.SafetyBind.SCENE_AGE_VERIFICATION,
            PlatformConstants.SafetyBind.BINDTYPE_EMAIL,
            email,
            object : VerificationCodeManager.VerificationCodeCallback {
                // Shows the masked address in the notice template, records the address as
                // `currentEmail` and starts the 60-second lockout of the send button.
                override fun onSuccess() {
                    val template =
                        SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_notification)
                    val tips = String.format(
                        template,
                        RegRuleChecker.encryptedDisplay(email, PlatformConstants.SafetyBind.BINDTYPE_EMAIL), "")
                    verifyNotice.text = tips
                    currentEmail = email
                    countDownUtil.start()
                    verifyNotice.visibility = View.VISIBLE
                    verifyTips.visibility = View.GONE
                    verifyHelp.visibility = View.GONE
                }

                // Ends any running countdown at once so the button returns to the resend state,
                // then shows the error with the help link.
                override fun onFail(error: String) {
                    countDownUtil.finish()
                    verifyTips.text = error
                    verifyTips.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF1D1D")))
                    verifyTips.visibility = View.VISIBLE
                    verifyHelp.visibility = View.VISIBLE
                    verifyNotice.visibility = View.GONE
                }
            })
    }

    /**
     * Created once on first use and reused; each successful send restarts the same 60-second
     * timer.
     */
    private val countDownUtil: CountDownUtil by lazy {
        CountDownUtil(1000 * 60L)
    }

    /**
     * Ticks every 1000 ms, keeping the send button disabled and showing the seconds left.
     */
    private inner class CountDownUtil(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Example: a tick at 59999 ms gives 59.999, which rounds to 60; subtracting 1 shows
            // "59s".
            val remaining =
                (millisUntilFinished.toDouble() / 1000.0).roundToInt() - 1
            sendBtn.isEnabled = false
            sendBtn.text = "${remaining}s"
        }

        /**
         * Re-enables sending and switches the label to the resend text.
         */
        override fun onFinish() {
            sendBtn.isEnabled = true
            sendBtn.setText(R.string.str_sy37_bind_resend)
        }

        /**
         * `CountDownTimer.cancel` does not invoke `onFinish`, so it is called here to restore the
         * button immediately.
         */
        fun finish() {
            cancel()     // 停止定时器
            onFinish()   // 立即执行完成逻辑
        }

    }

    /**
     * Stops the countdown so no further ticks touch the button after leaving, and returns true.
     */
    override fun onBackPressed(): Boolean {
        countDownUtil.cancel()
        return true
    }

    /**
     * Stops the countdown when the page closes, so no tick touches the released views.
     */
    override fun onDestroyView() {
        countDownUtil.cancel()
        super.onDestroyView()
    }

    /**
     * 未勾选隐私协议时，弹框确认是否同意
     */
    private fun showAgreePolicyTipDialog() {
        // Agreeing dismisses the dialog, ticks the agreement box and submits right away;
        // disagreeing only dismisses. Each path reports a different click value, and the extra
        // lambda reports 2.
        Tip2Dialog.showTipDialog(
            activity,
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_dialog_title),
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_policy_dialog_content),
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_policy_dialog_disagree),
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_policy_dialog_agree),
            object : TipDialog.TipButtonListener {
                override fun onSureButtonClick(dialogFragment: DialogFragment?) {
                    EventReporter.getInstance().report("pop_two", hashMapOf("click" to 1))
                    dialogFragment?.dismissAllowingStateLoss()
                    verifyAgreeView.isChecked = true
                    requestAgeVerification()
                }

                override fun onCancel(dialogFragment: DialogFragment?) {
                    EventReporter.getInstance().report("pop_two", hashMapOf("click" to 0))
                    dialogFragment?.dismissAllowingStateLoss()
                }
            }, {
                EventReporter.getInstance().report("pop_two", hashMapOf("click" to 2))
            })
    }

    /**
     * 知晓内容弹
     */
    private fun showNoticeDialog() {
        // The age limit is substituted into all four placeholders of the notice template.
        val limitAge = arguments!!.getInt(BUNDLE_KEY_LIMIT_AGE)
        val template =
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_notice_dialog_content)
        val result = String.format(
            template, limitAge, limitAge, limitAge, limitAge
        )
        Tip2Dialog.showTipDialog(
            activity, result, "OK",
            object : TipDialog.TipButtonListener {
                override fun onSureButtonClick(dialogFragment: DialogFragment?) {
                    dialogFragment?.dismissAllowingStateLoss()
                }

                override fun onCancel(dialogFragment: DialogFragment?) {
                    dialogFragment?.dismissAllowingStateLoss()
                }
            }
        )
    }

    /**
     * 显示关闭提示弹框
     */
    private fun showCloseTipDialog() {
        Tip2Dialog.showTipDialog(
            activity,
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_dialog_title),
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_content),
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_cancel),
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_sure),
            object : TipDialog.TipButtonListener {
                // The positive button only dismisses, keeping the user on the page.
                override fun onSureButtonClick(dialogFragment: DialogFragment?) {
                    dialogFragment?.dismissAllowingStateLoss()   // 留在页面
                }                
                // Leaving reports failure code 8000 with "USER_CANCEL" to the caller before
                // closing the page with `true`.
                override fun onCancel(dialogFragment: DialogFragment?) {
                    dialogFragment?.dismissAllowingStateLoss()

                    verificationCallBack.onFailed(
                        8000,
                        "USER_CANCEL"
                    )

                    pageController?.close(true)
                }
            }
        )
    }

    /**
     * Repeats the code and recorded-value checks the button state relies on, then submits only if
     * the agreement is ticked; otherwise it asks for agreement first.
     */
    private fun confirmClick() {
        if (TextUtils.isEmpty(verifyCode) || verifyCode != currentVerifyCode) return

        if (currentEmail.isEmpty() || currentVerifyCode.isEmpty()) return

        EventReporter.getInstance().report("complete_button")

        if (verifyAgreeView.isChecked) {
            requestAgeVerification()
        } else {
            showAgreePolicyTipDialog()
        }
    }

    /**
     * Sends the current email with the birthday and country arguments. `userInfo` is installed as
     * the login user's token first, and it is cleared again if the request fails.
     */
    private fun requestAgeVerification() {
        val country = arguments!!.getString(BUNDLE_KEY_COUNTRY)
        val birthday = arguments!!.getString(BUNDLE_KEY_BIRTHDAY)
        UserInfoManager.getInstance().setLoginUserToken(userInfo) // 设置当前登录用户 token
        SqLoginHttpUtil.ageVerificationSendInfo(
            email,
            birthday,
            country,
            object : SqHttpCallback<JSONObject>() {

                // Reports success to the caller, then closes the page.
                override fun onSuccess(data: JSONObject?) {
                    verificationCallBack.onSuccess()
                    pageController?.close()
                }

                // Passes the request error code to the caller and clears the current user; the
                // page stays open.
                override fun onRequestError(code: Int, errorMsg: String?, error: VolleyError) {
                    SqLogUtil.e("【ageVerification】验证信息请求失败:$errorMsg")
                    verificationCallBack.onFailed(code, errorMsg ?: "")
                    //未通过，清除当前登录用户
                    UserInfoManager.getInstance().clearCurrentUser()
                }

                // A server-side failure is reported with the fixed code 8001 and also clears the
                // current user.
                override fun onSeverError(state: Int, msg: String?) {
                    SqLogUtil.e("【ageVerification】验证信息失败:$msg")
                    verificationCallBack.onFailed(8001, msg ?: "")
                    //未通过，清除当前登录用户
                    UserInfoManager.getInstance().clearCurrentUser()
                }
            }
        )
    }

}
