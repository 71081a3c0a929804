/*
 * Tests the auth step AuthFuncLoginListener runs after a login. Each test starts its own
 * AccountServer, and login(needAuth) sets whether it asks for auth; when it does, an AuthDialog
 * opens a WebView on user_files_collect.html. Tests drive that dialog through the page's "sqAuth"
 * bridge, the close button, or WebViewClient errors. check() calls the listener directly and
 * reports "ok" or "fail" with the error code; the last test shows the login still succeeds when
 * the token is refused, no activity is set, the server is down, or the server says no page exists.
 */
package com.privoza.login.auth;

import static com.cyrelia.testing.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.*;

import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.data.bean.*;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.util.SqAtyRef;
import com.cyrelia.login.*;
import com.cyrelia.server.AccountServer;
import com.cyrelia.testing.TestServer;
import com.privoza.login.R;
import com.privoza.login.base.ILoginListener;
import com.sun.net.httpserver.HttpServer;
import com.sy.sdk.overseas.SQOverseasLogic;

import java.lang.reflect.Proxy;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AuthFuncLoginListenerTest {
    /**
     * Per test; set to null when a test stops it itself, so stop() does not stop it twice.
     */
    private AccountServer server;
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private SQOverseasLogic sdk;

    @Before
    public void start() throws Exception {
        server = TestServer.start(false, false);
        TestServer.clearOutput();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SQOverseasLogic(activity, (m, j) -> calls.add(m + " " + j));
    }

    @After
    public void stop() {
        if (server != null) {
            TestServer.stop(server);
        }
    }

    @Test
    public void switchesOffLogsInAtOnce() throws Exception {
        // With auth off the login succeeds at once and no dialog is shown.
        login(false);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void realNamePageSuccessLogsIn() throws Exception {
        ShadowWebView page = h5();
        String url = page.getLastLoadedUrl();
        String token = page.getLastAdditionalHttpHeaders().get("token");
        // The token goes both in the query string and in a "token" header.
        assertEquals(SqWanConfigBean.getInstance().getAccountServer() + "user_files_collect.html?token=" + token, url);
        // The event's JSON escapes slashes, so the URL is compared with "/" written as "\/".
        assertTrue(awaitLine("event auth_page_show").contains(url.replace("/", "\\/")));
        ((AuthDialog.JsBridge) page.getJavascriptInterface("sqAuth")).onSuccess();
        assertEquals(token, call("CallLoginSuccess").getString("token"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        awaitLine("event auth_page_success");
    }

    @Test
    public void realNamePageClosedOrBrokenFailsLogin() throws Exception {
        h5();
        ShadowDialog.getLatestDialog().findViewById(R.id.sy37_dialog_close).performClick();
        assertEquals(SqLoginError.ERROR_AUTH_OTHER, call("CallLoginFail").getInt("code"));
        awaitLine("event auth_page_cancel");
        ShadowWebView page = h5();
        WebView view = web();
        // An error for a non-main-frame request leaves the dialog open; the same error for the
        // main frame fails the login with ERROR_AUTH_WEB_LOAD.
        page.getWebViewClient().onReceivedError(view, request(false), error());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.getWebViewClient().onReceivedError(view, request(true), error());
        assertEquals(SqLoginError.ERROR_AUTH_WEB_LOAD, call("CallLoginFail").getInt("code"));
        assertTrue(awaitLine("event auth_page_fail").contains("\"error_code\":7001"));
    }

    @Test
    public void checkFailuresAndMissingPageStillLogIn() throws Exception {
        JSONObject ok = login(false);
        UserInfo user = new UserInfo(ok.getString("uid"), ok.getString("token"));
        // Turns auth on and age verification off in the shared beans, so check() runs only the
        // auth check.
        SqSwitchBean.getInstance().parse(new JSONObject("{\"need_auth\":true}"));
        SqAgeAppropriateBean.getInstance().enableAgeVerification = false;
        ShadowLog.clear();
        // A refused token still lets the login through, but one message is logged under the tag
        // BuglessAction.
        assertEquals("ok", check(new UserInfo(user.getUid(), "bogus")));
        assertTrue(ShadowLog.getLogsForTag("BuglessAction").get(0).msg.contains("invalid token"));
        // With no activity set, the listener succeeds and opens no dialog.
        SqAtyRef.getInstance().setActivity(null);
        assertEquals("ok", check(user));
        SqAtyRef.getInstance().setActivity(activity);
        assertNull(ShadowDialog.getLatestDialog());
        // With the server stopped the login still succeeds, and the log count rises to two.
        TestServer.stop(server);
        server = null;
        assertEquals("ok", check(user));
        assertEquals(2, ShadowLog.getLogsForTag("BuglessAction").size());
        URI uri = URI.create(UrlSqPlatform.URL_EXIST_USER_FILES);
        // A local HttpServer on the host and port of URL_EXIST_USER_FILES answers that no page
        // exists, so the listener succeeds with no dialog.
        HttpServer fake = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        fake.createContext("/", ex -> {
            byte[] b = "{\"state\":1,\"data\":{\"is_exist\":false}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        fake.start();
        try {
            assertEquals("ok", check(user));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            fake.stop(0);
        }
    }

    private JSONObject login(boolean needAuth) throws Exception {
        // Returns the login's JSON when auth is off. With auth on it returns null, because the
        // login callback only comes after the auth page.
        server.needAuth = needAuth;
        sdk.init("{}");
        call("CallInitSuccess");
        sdk.login("{}");
        return needAuth ? null : call("CallLoginSuccess");
    }

    private ShadowWebView h5() throws Exception {
        login(true);
        // Waits for the AuthDialog to show, since it opens after the login reply.
        await(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(web());
    }

    private WebView web() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The WebView is the first child of the dialog's container.
        return (WebView) ((ViewGroup) d.findViewById(R.id.sy37_dialog_container)).getChildAt(0);
    }

    private String check(UserInfo user) {
        String[] r = {null};
        new AuthFuncLoginListener(new ILoginListener() {
            public void onSuccess(LoginContext c, UserInfo u, boolean reg) { r[0] = "ok"; }
            public void onFail(LoginContext c, LoginType t, SqLoginError e) { r[0] = "fail " + e.getCode(); }
        }).onSuccess(new LoginContext(LoginType.GUEST), user, false);
        await(() -> r[0] != null);
        return r[0];
    }

    private JSONObject call(String name) throws Exception {
        String[] c = {null};
        // Same lookup as in the other login tests: the first matching callback is removed from
        // calls and its JSON is parsed.
        await(() -> (c[0] = calls.stream().filter(s -> s.startsWith(name + " ")).findFirst().orElse(null)) != null);
        calls.remove(c[0]);
        return new JSONObject(c[0].substring(name.length() + 1));
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Every method of the proxy returns mainFrame, so isForMainFrame reports it.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> mainFrame);
    }

    private static WebResourceError error() {
        // Error given to onReceivedError with code -2 and the description "offline".
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        };
    }
}
