/*
 * Drives the age-verification login flow end to end under Robolectric against one AccountServer,
 * started for the whole class with age verification on. Each test logs in through SQOverseasLogic,
 * then works the dialog's pages by tapping views, typing, and idling the main looper. Results
 * arrive two ways: the SDK callback appends "method json" strings to calls, which call() waits for
 * and removes, and lines the server prints, which awaitLine() waits for. The helpers reach views
 * through the dialog found by the tag "AgeVerificationDialog", so find(), text(), type() and tap()
 * need that dialog to be showing.
 */
package com.privoza.login;

import static com.cyrelia.testing.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.*;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.*;

import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.data.bean.SqCountryBean;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.widget.bubble.BubbleDialog;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.cyrelia.login.*;
import com.cyrelia.server.AccountServer;
import com.cyrelia.testing.TestServer;
import com.privoza.login.auth.AuthFuncLoginListener;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.ui.dialog.AgeVerificationDialog;
import com.privoza.login.ui.fragment.AgeVerificationFragment;
import com.privoza.login.ui.widget.AgreeView;
import com.sy.sdk.overseas.SQOverseasLogic;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AgeVerificationTest {
    /**
     * Ids of the two buttons in the tip dialog found by the tag "Tip2Dialog". What each does
     * depends on the prompt: on "Leave anyway?" SURE keeps the dialog open and CANCEL fails the
     * login, while on the under-age tip CANCEL moves on to the email page.
     */
    private static final int CANCEL = com.cyrelia.common.R.id.sy37_tip_cancel, SURE = com.cyrelia.common.R.id.sy37_tip_sure;
    private static AccountServer server;
    /**
     * Filled by the SDK callback and polled by call() on the test thread; call() removes each
     * entry it returns, so an empty list at the end of a test means no unexpected callback came.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private SQOverseasLogic sdk;

    @BeforeClass
    public static void up() throws Exception {
        // The arguments are needAuth false and ageVerification true, in the order TestServer.start
        // takes them, so logins reach the age dialog and not the auth page.
        server = TestServer.start(false, true);
    }

    @AfterClass
    public static void down() {
        // Also puts back the System.out that TestServer.start replaced.
        TestServer.stop(server);
    }

    @Before
    public void init() throws Exception {
        // the last taps outlive the clock, which each test restarts
        Field taps = PreventRepeatedClick.class.getDeclaredField("LAST_CLICKS");
        // getDeclaredField with setAccessible reads the static map even when it is not public;
        // get(null) works because the field is static.
        taps.setAccessible(true);
        ((SparseLongArray) taps.get(null)).clear();
        // Default country for each test; a test that needs another sets it before login().
        server.country = "US";
        // line() searches the whole captured output, so without this reset a line printed by an
        // earlier test could satisfy awaitLine here.
        TestServer.clearOutput();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SQOverseasLogic(activity, (m, j) -> calls.add(m + " " + j));
        sdk.init("{}");
        // Waits for the init callback and removes it, so later call() lookups only see callbacks
        // from the login.
        call("CallInitSuccess");
    }

    @Test
    public void adultPassesAndIsNotAskedAgain() throws Exception {
        // The server reports KR, so the country field starts on South Korea before anything is
        // picked.
        server.country = "KR";
        login();
        assertEquals("Age Verification", text(R.id.sy37_dialog_title));
        await(() -> text(R.id.age_verification_country_input).equals(SqCountryBean.stringToFlagEmoji("KR") + "  -  South Korea  (KR)"));
        tap(R.id.age_verification_country_input);
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(6, list.getCount());
        // Position and id 4 pick Thailand, whose limit of 20 then drives the notice text and the
        // birthday tips.
        list.performItemClick(null, 4, 4);
        idle();
        assertTrue(text(R.id.age_verification_country_input).endsWith("Thailand  (TH)"));
        TextView notice = find(R.id.age_verification_notice);
        assertTrue(notice.getText().toString().startsWith("You must be at least 20 years old"));
        Spanned s = (Spanned) notice.getText();
        assertEquals(1, s.getSpans(0, s.length(), ImageSpan.class).length);
        // Next stays disabled until a birthday has been picked.
        assertFalse(find(R.id.age_verification_next_btn).isEnabled());
        // The notice's clickable span opens a BubbleDialog, which is dismissed before the birthday
        // is set.
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(notice);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BubbleDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Born 20 years ago plus one day means the 20th birthday is tomorrow, so the age is 19 and
        // Thailand's limit of 20 is not met.
        birthday(20, 1);
        assertEquals("You are under 20.", text(R.id.age_verification_birthday_tips));
        birthday(25, 0);
        assertEquals("You are 20 or older.", text(R.id.age_verification_birthday_tips));
        tap(R.id.age_verification_next_btn);
        JSONObject ok = call("CallLoginSuccess");
        assertNull(dialog());
        // The server prints this event once the Next tap is reported with match_or 1.
        awaitLine("event next_button_one {\"match_or\":1}");
        String[] again = {null};
        // Runs the auth listener directly with the uid and token of the login just made; it
        // succeeds and no dialog opens, which shows a passed user is not asked again.
        new AuthFuncLoginListener(new ILoginListener() {
            public void onSuccess(LoginContext c, UserInfo u, boolean r) { again[0] = u.getUid(); }
            public void onFail(LoginContext c, LoginType t, SqLoginError e) { again[0] = "fail"; }
        }).onSuccess(new LoginContext(LoginType.GUEST), new UserInfo(ok.getString("uid"), ok.getString("token")), false);
        await(() -> again[0] != null);
        assertEquals(ok.getString("uid"), again[0]);
        assertNull(dialog());
    }

    @Test
    public void ageLimitIsInclusiveAndNeedsABirthday() {
        // For a country the server list does not hold, the page falls back to United States, shown
        // only after the area_switch event.
        server.country = "unknown";
        login();
        awaitLine("event area_switch");
        idle();
        assertEquals(SqCountryBean.stringToFlagEmoji("US") + "  -  United States  (US)", text(R.id.age_verification_country_input));
        assertFalse(find(R.id.age_verification_next_btn).isEnabled());
        // Born exactly 18 years ago today counts as 18, so the limit is inclusive; one day later
        // in birthday(18, 1) the age is 17.
        birthday(18, 0);
        TextView tips = find(R.id.age_verification_birthday_tips);
        assertEquals("You are 18 or older.", tips.getText().toString());
        assertEquals(Color.parseColor("#07C160"), tips.getCurrentTextColor());
        birthday(18, 1);
        assertEquals("You are under 18.", tips.getText().toString());
        assertEquals(Color.parseColor("#FF1D1D"), tips.getCurrentTextColor());
        // Next is enabled for an under-age birthday but only shows the tip; SURE closes the tip
        // and leaves the page as it was.
        tap(R.id.age_verification_next_btn);
        assertTrue(tipText().contains("at least 18"));
        tip(SURE);
        assertNull(tip());
        // Picking today's date gets the same toast as no birthday at all.
        birthday(0, 0);
        tap(R.id.age_verification_next_btn);
        assertEquals("Please choose your date of birth.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void underAgeVerifiesByEmail() throws Exception {
        // toEmail leaves the country at the default "US" and picks a ten-year-old birthday.
        toEmail();
        assertEquals("Email Verification", text(R.id.sy37_dialog_title));
        awaitLine("event email_pop");
        // An address without a dot in the domain is refused by a toast before any request goes
        // out.
        type(R.id.email_address_edt, "kid@example");
        tapSend();
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        type(R.id.email_address_edt, "kid@example.com");
        String code = send("kid@example.com");
        awaitLine("event send_code");
        // The notice shows the address masked as encryptedDisplay does with type 1.
        assertEquals("A verification code has been sent to ki****@example.com.", text(R.id.email_verification_notice));
        assertEquals("59s", text(R.id.email_send_btn));
        assertFalse(find(R.id.email_send_btn).isEnabled());
        // Types a six-digit code certain to differ from the real one, so the check fails.
        type(R.id.code_edt, code.equals("000000") ? "111111" : "000000");
        await(() -> find(R.id.email_verification_help).getVisibility() == View.VISIBLE);
        TextView tips = find(R.id.email_verification_tips);
        assertEquals("The verification code is incorrect", tips.getText().toString());
        assertEquals(Color.parseColor("#FF1D1D"), tips.getCurrentTextColor());
        assertFalse(find(R.id.code_correct_or_wrong_ic).isSelected());
        tap(R.id.email_verification_help);
        // The help link opens the customer-service page as the data of a new activity.
        assertEquals(UrlSqPlatform.CUSTOMER_SERVICE_V3, shadowOf(activity).getNextStartedActivity().getDataString());
        EditText field = find(R.id.code_edt);
        // Sets the right code and at once a five-digit one, so the server's answer for the full
        // code can only arrive after the field has changed.
        field.setText(code);
        field.setText(code.substring(1)); // edited before the check's answer arrives
        idle();
        // Spins up to one second for the answer to be posted to the main looper, which ends its
        // idle state, then idle() runs it.
        for (long end = System.currentTimeMillis() + 1000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        idle();
        // The late success for the full code must not mark the shortened field as verified or
        // enable Confirm.
        assertFalse(find(R.id.code_correct_or_wrong_ic).isSelected());
        assertFalse(find(R.id.email_verification_confirm_btn).isEnabled());
        type(R.id.code_edt, code);
        await(() -> find(R.id.code_correct_or_wrong_ic).isSelected());
        assertEquals("Code verified.", tips.getText().toString());
        assertTrue(find(R.id.email_verification_confirm_btn).isEnabled());
        // Changing the address after a verified code disables Confirm; restoring it enables
        // Confirm again, and tap() asserts that.
        type(R.id.email_address_edt, "kid@example.co");
        assertFalse(find(R.id.email_verification_confirm_btn).isEnabled());
        type(R.id.email_address_edt, "kid@example.com");
        tap(R.id.email_verification_confirm_btn);
        // Without the agree box checked, Confirm asks to accept the notice; SURE accepts and the
        // login succeeds.
        assertTrue(tipText().contains("agree to the Age Verification Notice"));
        tip(SURE);
        call("CallLoginSuccess");
        assertNull(dialog());
        awaitLine("event pop_two {\"click\":1}");
    }

    @Test
    public void refusedEmailFailsTheLogin() throws Exception {
        toEmail();
        type(R.id.email_address_edt, "a@example.com");
        String code = send("a@example.com");
        type(R.id.code_edt, code);
        await(() -> find(R.id.code_correct_or_wrong_ic).isSelected());
        ((AgreeView) find(R.id.email_verification_agree_view)).setChecked(true);
        // Moves the looper clock forward by 60 seconds so the send countdown runs out and the
        // button reads "Resend".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Resend", text(R.id.email_send_btn));
        type(R.id.email_address_edt, "b@example.com");
        send("b@example.com");
        // Enters the code that was sent to the first address while the second address is in the
        // field; Confirm is still enabled, and the login fails with ERROR_AGE_VERIFICATION.
        type(R.id.code_edt, code.substring(1));
        type(R.id.code_edt, code);
        tap(R.id.email_verification_confirm_btn);
        assertEquals(SqLoginError.ERROR_AGE_VERIFICATION, call("CallLoginFail").getInt("code"));
        assertNull(tip());
    }

    @Test
    public void closingAsksBeforeLeaving() throws Exception {
        // Closing and pressing back on the age page both prompt, and SURE keeps the dialog. CANCEL
        // ends the login with ERROR_AUTH_OTHER.
        login();
        tap(R.id.sy37_dialog_close);
        assertTrue(tipText().contains("Leave anyway?"));
        tip(SURE);
        assertNull(tip());
        dialog().getDialog().onBackPressed();
        idle();
        tip(CANCEL);
        assertEquals(SqLoginError.ERROR_AUTH_OTHER, call("CallLoginFail").getInt("code"));
        assertNull(dialog());
        // The dialog is gone, so toEmail logs in again first.
        toEmail();
        // Back on the email page returns to the age page with no prompt.
        dialog().getDialog().onBackPressed();
        idle();
        assertNull(tip());
        assertTrue(page() instanceof AgeVerificationFragment);
        // The dialog is still open here, so toEmail skips the login and goes straight to the
        // birthday.
        toEmail();
        tap(R.id.sy37_dialog_close);
        tip(CANCEL);
        assertEquals(SqLoginError.ERROR_AUTH_OTHER, call("CallLoginFail").getInt("code"));
        assertNull(dialog());
        assertTrue(calls.isEmpty());
    }

    /**
     * Waits until the dialog, its current page and that page's view all exist, since every view
     * helper reads through them.
     */
    private void login() {
        sdk.login("{}");
        await(() -> dialog() != null && page() != null && page().getView() != null);
    }

    /**
     * Logs in only when no dialog is open. A ten-year-old birthday makes Next raise the under-age
     * tip, and CANCEL on it opens the email page.
     */
    private void toEmail() {
        if (dialog() == null) {
            login();
            awaitLine("event area_switch");
        }
        birthday(10, 0);
        tap(R.id.age_verification_next_btn);
        tip(CANCEL);
        await(() -> find(R.id.email_address_edt) != null);
    }

    private void tapSend() {
        // Advances the main looper clock by one second before tapping send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(R.id.email_send_btn);
    }

    /**
     * The server prints "code for <email>: " followed by the code, and the last six characters of
     * that line are taken as the code. It then waits until the send button is disabled, meaning
     * the countdown has started.
     */
    private String send(String email) {
        tapSend();
        String line = awaitLine("code for " + email + ": ");
        await(() -> !find(R.id.email_send_btn).isEnabled());
        return line.substring(line.length() - 6);
    }

    /**
     * Picks a birthday years before today shifted by days. Example: years 18 with days 1 is born
     * 18 years ago tomorrow, an age of 17; years 0 with days 0 is today.
     */
    private void birthday(int years, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DAY_OF_MONTH, days);
        tap(R.id.age_verification_birthday_input);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Waits for the first callback whose text starts with name and a space, removes it so the next
     * call for the same name waits for a new one, and parses the rest as JSON.
     */
    private JSONObject call(String name) throws Exception {
        String[] c = {null};
        await(() -> (c[0] = calls.stream().filter(s -> s.startsWith(name + " ")).findFirst().orElse(null)) != null);
        calls.remove(c[0]);
        return new JSONObject(c[0].substring(name.length() + 1));
    }

    /**
     * Null once the dialog has been removed, which tests assert after a login ends.
     */
    private AgeVerificationDialog dialog() {
        return (AgeVerificationDialog) activity.getFragmentManager().findFragmentByTag("AgeVerificationDialog");
    }

    /**
     * The page shown in the dialog's container; it reads dialog(), so the dialog must be present.
     */
    private Fragment page() {
        return dialog().getChildFragmentManager().findFragmentById(R.id.sy37_dialog_container);
    }

    /**
     * Null when the current page has no view with this id, which toEmail's wait relies on.
     */
    private <T extends View> T find(int id) {
        return dialog().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) find(id)).setText(text);
        idle();
    }

    /**
     * Asserts the view is enabled before clicking, so tapping a disabled control fails the test.
     * Tests use this to show that a button is enabled.
     */
    private void tap(int id) {
        assertTrue(find(id).isEnabled());
        find(id).performClick();
        idle();
    }

    private DialogFragment tip() {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("Tip2Dialog");
    }

    private String tipText() {
        return ((TextView) tip().getView().findViewById(com.cyrelia.common.R.id.sy37_tip_content)).getText().toString();
    }

    private void tip(int button) {
        tip().getView().findViewById(button).performClick();
        idle();
    }

    /**
     * Runs the main looper's due tasks without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
