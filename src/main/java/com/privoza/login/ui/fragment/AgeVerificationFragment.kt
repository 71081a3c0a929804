/*
 * Runs an age-verification page shown inside a PageController: the user picks a country and a
 * birthday, and the page checks the age against that country's limit. When the view is created,
 * the fields are bound and the country chooser is set up. Setting it up fills in a default country
 * and asks the server for the country list, which sets limitAge. Choosing a country or a date
 * calls checkAdultAge, which refreshes the tip under the birthday and the state of the next
 * button. confirmClick then either sends the birthday and country to the server or offers a switch
 * to EmailVerificationFragment. Every way out of the page ends in a call to verificationCallBack.
 */
package com.privoza.login.ui.fragment

import android.app.DatePickerDialog
import android.app.DialogFragment
import android.app.Fragment
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sq.sdk.tool.util.SqLogUtil
import com.sqnetwork.voly.VolleyError
import com.cyrelia.common.data.bean.SqCountryBean
import com.cyrelia.common.net.sq.SqHttpCallback
import com.cyrelia.common.report.EventReporter
import com.cyrelia.common.ui.dialog.Tip2Dialog
import com.cyrelia.common.ui.dialog.TipDialog
import com.cyrelia.common.ui.widget.ToastView
import com.cyrelia.common.ui.widget.bubble.BubbleDialog
import com.cyrelia.common.user.UserInfo
import com.cyrelia.common.user.UserInfoManager
import com.cyrelia.common.util.SqLanguageUtil
import com.cyrelia.common.util.SqResUtilEx
import com.cyrelia.common.util.TimeUtil
import com.privoza.login.R
import com.privoza.login.SqLoginHttpUtil
import com.privoza.login.ui.ChildPage
import com.privoza.login.ui.PageController
import com.privoza.login.ui.dialog.AgeVerificationDialog
import com.privoza.login.ui.widget.CountryListPopupWindow

import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * Also acts as a ChildPage, so the hosting PageController can set its title, background, close
 * handling and navigation.
 */
class AgeVerificationFragment : Fragment() , ChildPage{
    companion object {
        /**
         * Null arguments leave the matching lateinit field unset, so a later read of userInfo or
         * verificationCallBack would throw. Callers are expected to pass both.
         */
        fun newInstance(
            userInfo: UserInfo?,
            callBack: AgeVerificationDialog.VerificationCallBack?
        ): AgeVerificationFragment {
            val fragment = AgeVerificationFragment()
            if (userInfo!=null){
                fragment.userInfo = userInfo
            }
            if (callBack!=null){
                fragment.verificationCallBack = callBack
            }
            return fragment
        }
    }

    private var pageController : PageController? = null

    override fun getPageController(): PageController? {
        return pageController
    }

    override fun setPageController(pageController: PageController?) {
        this.pageController = pageController
    }

    /**
     * Passed to UserInfoManager before the verification request, and passed on to
     * EmailVerificationFragment.
     */
    private lateinit var userInfo: UserInfo

    /**
     * 完成验证回调
     */
    private lateinit var verificationCallBack : AgeVerificationDialog.VerificationCallBack
    /**
     * Bound in onViewCreated. Its text is either empty or "flag  -  name  (code)", and a non-empty
     * text is one of the two conditions for enabling the next button.
     */
    internal lateinit var currentCountry : TextView
    private lateinit var birthdayInput : TextView
    private lateinit var birthdayTips : TextView
    private lateinit var verifyNotice : TextView
    private lateinit var verifyNextBtn : View
    private lateinit var bubbleDialog: BubbleDialog
    private lateinit var countryListPopupWindow: CountryListPopupWindow

    /**
     * 当前国家code
     */
    internal var countryCode :String?= ""
    /**
     * 限制年龄
     */
    internal var limitAge : Int? = -1

    /**
     * These are the date picker's starting values, and each pick overwrites them so the picker
     * reopens on the last chosen date. An empty birthday and an age of 0 both mean no date has
     * been picked yet.
     */
    private var defaultYear : Int =  1990              // 年
    private var defaultMonth: Int = 0                // 月  0-11 对应 1-12月
    private var defaultDay: Int = 1               // 日
    private var birthday : String = ""
    private var age : Int = 0

    /**
     * Creates the view only. All binding happens in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.sy37_frag_layout_age_verification,container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page controller may be absent, so every call through it is null-safe.
        getPageController()?.setBackgroundColor(Color.WHITE)
        getPageController()?.setActionBarTitle(R.string.str_sy37_age_verification_age_title)
        currentCountry = view.findViewById(R.id.age_verification_country_input)
        birthdayInput = view.findViewById(R.id.age_verification_birthday_input)
        birthdayTips = view.findViewById(R.id.age_verification_birthday_tips)
        verifyNotice = view.findViewById(R.id.age_verification_notice)
        verifyNextBtn = view.findViewById(R.id.age_verification_next_btn)

        // The popup is created later in this same method by initCountryChooser, before the user
        // can tap.
        currentCountry.setOnClickListener {
            countryListPopupWindow.show()
        }
        birthdayInput.setOnClickListener {
            birthdayClick(view)
        }

        verifyNextBtn.setOnClickListener {
            // 下一步
            confirmClick()
        }

        // Returning true appears to consume the close action, so the exit confirmation is shown in
        // place of closing at once.
        getPageController()?.setOnCloseClickListener{
            showCloseTipDialog()
            true
        }
        // 国家选选择器
        initCountryChooser(view)
    }

    /**
     * Always consumes Back and asks for confirmation, so this page can only be left through the
     * dialog or a verification result.
     */
    override fun onBackPressed(): Boolean {
        //弹窗展示
        showCloseTipDialog()
        return true
    }

    /**按钮状态更新 */
    private fun updateBtnState(){
        // The button needs both a country text and a birthday text. Either one empty keeps it
        // disabled.
        val hasBirthday = birthdayInput.text!!.length > 0
        verifyNextBtn.isEnabled = currentCountry.text!!.length > 0 && hasBirthday
    }

    /**
     * 提示语更新
     */
    private fun updateNotice(view: View,notice :String){
        // Three spaces are appended so the icon and the click target sit on a trailing character.
        // For a notice of 10 characters the length becomes 13, and both spans cover index 11, the
        // second appended space.
        val spannableString = SpannableStringBuilder("$notice   ")
        val drawable = ContextCompat.getDrawable(view.context, R.drawable.sy37_icon_tips)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // A missing drawable gives a null span here, so only the clickable span takes effect on
        // that character.
        val imageSpan = if (drawable != null) ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM) else null
        spannableString.setSpan(
            imageSpan,
            spannableString.length - 2,
            spannableString.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Computes the screen position of the icon so the bubble points at it, then shows the
        // bubble and reports the click.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val textLayout = verifyNotice.layout
                val rect = Rect()
                val location = IntArray(2)
                verifyNotice.getLocationOnScreen(location)
                // In landscape the anchor is the last character of the notice (length minus 4).
                // Otherwise it is the icon character itself (length minus 2).
                val offset = if (view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    spannableString.length-4
                } else {
                    spannableString.length-2
                }
                val line = textLayout.getLineForOffset(offset)
                textLayout.getLineBounds(line, rect)
                val x = location[0] + textLayout.getPrimaryHorizontal(offset).toInt()
                // In landscape the bubble is anchored below the line that holds the anchor.
                // Otherwise it is anchored at the top of the notice view.
                val y = if (view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    location[1] + rect.bottom
                } else {
                    location[1]
                }
                bubbleDialog.setClickedPosition(
                    x, y
                )
                bubbleDialog.show()
                EventReporter.getInstance().report("comment")
            }

        }
        spannableString.setSpan(
            clickableSpan,
            spannableString.length - 2,
            spannableString.length -1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        verifyNotice.text = spannableString
        verifyNotice.visibility = View.VISIBLE
        // ClickableSpan only receives taps when LinkMovementMethod is set on the TextView.
        verifyNotice.movementMethod = LinkMovementMethod.getInstance()

        val bubbleContentView =
            LayoutInflater.from(view.context).inflate(R.layout.sy37_simple_bubble_view, null)
        // Rebuilt on every call. The span's onClick reads the field at tap time, so it always uses
        // this latest instance.
        bubbleDialog = BubbleDialog(view.context)
            .setBubbleContentView(bubbleContentView)
            .setPosition(
                BubbleDialog.Position.BOTTOM,
                BubbleDialog.Position.TOP
            )
            .setTransParentBackground()
    }

    /**
     * 国家选择器
     */
    private fun initCountryChooser(view :View){

        // The locale's country is shown right away, before the server answers. A null, empty or
        // "unknown" value leaves the field blank.
        var defaultCountry: String? = SqLanguageUtil.getCountry(view.context)
        if (defaultCountry.isNullOrEmpty().not() && defaultCountry?.lowercase(Locale.ROOT) != "unknown") {
            countryCode = defaultCountry
            currentCountry.text = String.format("%s  -  %s  (%s)",
                SqCountryBean.stringToFlagEmoji(defaultCountry),
                SqLanguageUtil.getCountryName(
                    view.context,
                    defaultCountry),
                defaultCountry
            )
        }
        // 请求年龄验证国家列表
        SqLoginHttpUtil.getAgeVerificationCountryList(object :
            SqHttpCallback<JSONObject>() {

            // Fills the shared SqCountryBean country list first, because getLimitAge and
            // checkAdultAge read from it.
            override fun onSuccess(data: JSONObject?) {
                SqCountryBean.getInstance().parse(data)
                // optString returns an empty string rather than null for a missing key. So the
                // server value always replaces the local one, and an absent key becomes empty,
                // which the next check rejects.
                if (data?.optString("current_country_code") != null) {
                    defaultCountry = data.optString("current_country_code")
                }
                if (defaultCountry.isNullOrEmpty().not() && defaultCountry?.lowercase(Locale.ROOT) != "unknown") {
                    countryCode = defaultCountry
                    currentCountry.text = String.format("%s  -  %s  (%s)",
                        SqCountryBean.stringToFlagEmoji(defaultCountry),
                        SqLanguageUtil.getCountryName(
                            view.context,
                            defaultCountry),
                        defaultCountry
                    )
                }
                // limitAge is read from the server's country even if that country was not shown,
                // and checkAdultAge later relies on this value.
                limitAge = SqCountryBean.getInstance().getLimitAge(defaultCountry)
                // switch_or 0 marks the country as detected automatically rather than chosen by
                // hand.
                val params = hashMapOf<String,Any?>(
                    "area" to defaultCountry,
                    "switch_or" to 0
                )
                EventReporter.getInstance().report("area_switch",params)
            }

            // When the list request fails, limitAge becomes 0, so checkAdultAge hides the tip and
            // confirmClick accepts any age above 0.
            override fun onRequestError(code: Int, errorMsg: String?, error: VolleyError) {
                SqLogUtil.e("【ageVerification】获取国家列表失败$errorMsg")
                limitAge = 0
                val params = hashMapOf<String,Any?>(
                    "area" to defaultCountry,
                    "switch_or" to 0
                )
                EventReporter.getInstance().report("area_switch",params)

            }

            override fun onSeverError(state: Int, msg: String?) {
                SqLogUtil.e("【ageVerification】获取国家列表失败$msg")
                limitAge = 0
                val params = hashMapOf<String,Any?>(
                    "area" to defaultCountry,
                    "switch_or" to 0
                )
                EventReporter.getInstance().report("area_switch",params)
            }
        })
        // 注册国家选择弹窗
        countryListPopupWindow = CountryListPopupWindow(view.context, SqCountryBean.getInstance().countryList)
        countryListPopupWindow.anchorView = currentCountry
        // A selection updates the country, the limit, the age tip, the notice and the button
        // state, in that order.
        countryListPopupWindow.setOnItemSelectedListener{ bean: SqCountryBean?, position:Int->
            currentCountry.text = String.format("%s  -  %s  (%s)", bean?.flag, bean?.countryName, bean?.countryCode)
            val lastCode = countryCode
            // Reports only when both codes are known. switch_or is 1 if the code changed, for
            // example from a previous US to JP, and 0 if the same country was picked again.
            if (lastCode != null && bean?.countryCode != null){
                val params = hashMapOf<String,Any>(
                    "area" to bean.countryCode.orEmpty(),
                    "switch_or" to if (lastCode != bean.countryCode) 1 else 0
                )
                EventReporter.getInstance().report("area_switch",params)
            }
            countryCode = bean?.countryCode
            limitAge = bean?.adultAge
            // The age tip is recomputed only when a birthday exists, because age is meaningless
            // before a date is chosen.
            if (birthday.isNotEmpty()){
                // 计算年龄
                checkAdultAge()
            }
            // A positive limit shows the notice with the limit filled in. A null, 0 or negative
            // limit hides the notice but keeps its space (INVISIBLE).
            if (limitAge!=null && limitAge!! > 0){
                var notice = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_notice)
                notice = String.format(notice,limitAge)
                updateNotice(view,notice)
            }else{
                verifyNotice.visibility = View.INVISIBLE
            }
            updateBtnState()
        }
    }

    /**生日选择 */
    private fun birthdayClick(view: View){
        // The picker opens on the last chosen date, or on 1990/1/1 the first time.
        val dialog = DatePickerDialog(
            view.context,
            R.style.Sy37CommonDateSelect,
            { _, year, month, dayOfMonth ->
                // 月份从0开始，展示时加1
                val m1 = month + 1
                // Shown without zero padding, for example 2001/3/5, while birthday keeps the
                // padded yyyy-MM-dd form for the server.
                val birthdayStr = "$year/$m1/$dayOfMonth"
                birthdayInput.text = birthdayStr
                defaultYear = year
                defaultMonth = month
                defaultDay = dayOfMonth
                // The month is passed 0-based, as the picker gives it, while calculateAge below
                // gets the 1-based m1.
                birthday = TimeUtil.format("yyyy-MM-dd",year,month,dayOfMonth)
                // 计算年龄
                age = TimeUtil.calculateAge(year,m1,dayOfMonth)
                val params = hashMapOf<String, Any>(
                    "year" to year,
                    "month" to m1,
                    "day" to dayOfMonth
                )
                EventReporter.getInstance().report("birthday_choose",params)
                checkAdultAge()
                updateBtnState()
            },
            defaultYear,
            defaultMonth,
            defaultDay)
        // Future dates cannot be chosen.
        dialog.datePicker.maxDate = Date().time
        dialog.show()
    }

    /**
     * 法定成年校验
     */
    private fun checkAdultAge(){
        // -1 is the initial sentinel for a limit that has not been resolved. It is looked up by
        // countryCode in the shared list, and stays -1 if no entry matches.
        if (limitAge == -1){
            val list = SqCountryBean.getInstance().countryList
            for (index in list.indices) {
                if (list[index].countryCode == countryCode) {
                    limitAge = list[index].adultAge
                    break
                }
            }
        }

        // A null or non-positive limit means no rule applies, so the tip is hidden.
        if ((limitAge ?: 0) <= 0){
            birthdayTips.visibility = View.INVISIBLE
        }else{
            // The comparison is inclusive. With a limit of 18, an age of 18 gets the enough-age
            // text and an age of 17 gets the not-enough text.
            if (age >= (limitAge ?: 0)){
                var tips = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_enough)
                tips = String.format(tips,limitAge)
                birthdayTips.text = tips
                birthdayTips.setTextColor(ColorStateList.valueOf(Color.parseColor("#07C160")))
            }else{
                var tips = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_not_enough)
                tips = String.format(tips,limitAge)
                birthdayTips.text = tips
                birthdayTips.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF1D1D")))
            }
            birthdayTips.visibility = View.VISIBLE
        }
    }

    private fun confirmClick(){
        // An age of 0 is treated as no birthday chosen, and the user is stopped with a toast.
        if (age == 0){
            ToastView.show(activity, SqResUtilEx.getStringById(R.string.str_sy37_age_verification_error_tips))
            return
        }
        // 校验失败，取消和去成人验证
        if (age < (limitAge ?: 0)){
            // 展示提示弹窗
            // 成年验证上报
            val params = hashMapOf<String, Any>(
                "match_or" to 0
            )
            // match_or 0 reports a failed age check.
            EventReporter.getInstance().report("next_button_one",params)
            var title = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_dialog_title)
            var tips = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_dialog_content)
            tips = String.format(tips,limitAge)
            var sure = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_sure)
            var cancel = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_dialog_sure)
            // Clicks on the sure and cancel buttons report click values 1 and 0. The trailing
            // lambda reports 2.
            Tip2Dialog.showTipDialog(activity,title,tips,sure, cancel,object : TipDialog.TipButtonListener{
                override fun onSureButtonClick(dialogFragment: DialogFragment?) {
                    // 关闭
                    EventReporter.getInstance().report("pop_one",hashMapOf("click" to 1))
                    dialogFragment?.dismissAllowingStateLoss()
                }

                override fun onCancel(dialogFragment: DialogFragment?) {
                    // 邮箱验证
                    EventReporter.getInstance().report("pop_one",hashMapOf("click" to 0))
                    dialogFragment?.dismissAllowingStateLoss()
                    // Passes the current country code and the yyyy-MM-dd birthday on to email
                    // verification.
                    toEmailVerification(countryCode, birthday)
                }
            })
            {
                //取消弹窗
                EventReporter.getInstance().report("pop_one",hashMapOf("click" to 2))
            }

        } else { // 符合验证条件
            // 成年验证上报
            val params = hashMapOf<String, Any>(
                "match_or" to 1
            )
            EventReporter.getInstance().report("next_button_one",params)
            // The user token is set before the request, and each failure branch below clears the
            // current user again.
            UserInfoManager.getInstance().setLoginUserToken(userInfo)
            // Sends an empty first argument together with the formatted birthday and the country
            // code.
            SqLoginHttpUtil.ageVerificationSendInfo("",birthday,
                countryCode,object : SqHttpCallback<JSONObject>(){
                    // The caller is notified first, then the page closes.
                    override fun onSuccess(data: JSONObject?) {
                        // 关闭验证界面
                        verificationCallBack.onSuccess()
                        getPageController()?.close()
                    }

                    override fun onRequestError(code: Int, errorMsg: String?, error: VolleyError) {
                        SqLogUtil.e("【ageVerification】验证信息请求失败:" + errorMsg)
                        verificationCallBack.onFailed(code,errorMsg?:"")
                        // Errors reported by the request pass on the code they received.
                        UserInfoManager.getInstance().clearCurrentUser()
                    }

                    override fun onSeverError(state: Int, msg: String?) {
                        SqLogUtil.e("【ageVerification】验证信息失败:$msg")
                        // Server-side failures are reported with the fixed code 8001 and the
                        // message, or an empty string if there is none.
                        verificationCallBack.onFailed(8001,msg?:"")
                        UserInfoManager.getInstance().clearCurrentUser()
                    }
                })
        }
    }

    /**
     * 关闭认证弹窗展示
     */
    private fun showCloseTipDialog(){
        // The sure and cancel labels are crossed over here: the sure button shows the cancel
        // string and the cancel button shows the sure string.
        val title = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_dialog_title)
        val tip = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_content)
        val sure = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_cancel)
        val cancel = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_sure)
        // Dismissing through the sure button just closes the dialog and leaves the user on the
        // page.
        Tip2Dialog.showTipDialog(activity,title,tip,sure,cancel, object : TipDialog.TipButtonListener{

            override fun onSureButtonClick(dialogFragment: DialogFragment?) {
                dialogFragment?.dismissAllowingStateLoss()
            }

            // Leaving here counts as a failed verification. The caller gets code 8000 with a
            // localized message, and the controller closes with true.
            override fun onCancel(dialogFragment: DialogFragment?) {
                dialogFragment?.dismissAllowingStateLoss()
                val str = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_close_verification)
                verificationCallBack.onFailed(8000,str)
                getPageController()?.close(true)
            }

        })
    }


    /**
     * 切换至邮箱验证
     */
    private fun toEmailVerification(code :String?,birthday: String?) {
        // Does nothing without a controller. A missing limit is passed on as 0.
        pageController?.also {
            it.goTo(
                EmailVerificationFragment.newInstance(
                    code,birthday,limitAge ?: 0,
                    userInfo,
                    verificationCallBack
                )
            )
        }
        // The title is changed after navigation, since the email page reuses the same action bar.
        getPageController()?.setActionBarTitle(R.string.str_sy37_age_verification_email_title)
    }


}
