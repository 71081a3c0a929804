/*
 * Checks SqLoginHttpUtil's requests against an AccountServer started once for the class with auth
 * and age verification off. Each request gets a Rec callback; call() hands it over and uses
 * TestServer.await to spin until one of Rec's callbacks sets kind, and ok() or server() then
 * assert which one fired. login() registers a guest and stores its uid and token in
 * UserInfoManager for later requests. token() swaps in each new token returned by calls that
 * change the account, after asserting it differs from the current one.
 */
package com.privoza.login;

import static org.junit.Assert.*;

import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.server.AccountServer;
import com.cyrelia.testing.TestServer;
import com.privoza.login.SqLoginHttpUtil.BindListBean;
import com.privoza.login.SqLoginHttpUtil.Token;
import com.sqnetwork.voly.VolleyError;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@SuppressWarnings({"rawtypes", "unchecked"})
@RunWith(RobolectricTestRunner.class)
public class SqLoginHttpUtilTest {
    private static AccountServer server;

    // Keeps only the last callback: kind is "ok", "request" or "server" and stays null until one
    // fires, and code and msg are filled by whichever error callback ran.
    public static class Rec<T> extends SqHttpCallback<T> {
        public T data;
        public String kind, msg;
        public int code;
        public VolleyError error;

        public void onSuccess(T d) {
            data = d;
            kind = "ok";
        }

        public void onRequestError(int c, String m, VolleyError e) {
            code = c;
            msg = m;
            error = e;
            kind = "request";
        }

        public void onSeverError(int s, String m) {
            code = s;
            msg = m;
            kind = "server";
        }
    }

    // Returns only after a callback has fired; TestServer.await fails the test after ten seconds.
    public static Rec call(Consumer<Rec> request) {
        Rec r = new Rec();
        request.accept(r);
        TestServer.await(() -> r.kind != null);
        return r;
    }

    static <T> T ok(Rec r) {
        // The server's message is the assertion message, so a failed request shows why.
        assertEquals(r.msg, "ok", r.kind);
        return (T) r.data;
    }

    static void server(Rec r, String msg) {
        assertEquals("server", r.kind);
        assertEquals(msg, r.msg);
    }

    public static void login() {
        JSONObject u = ok(call(r -> SqRequest.of(UrlSqPlatform.GUEST_REG).post(r)));
        UserInfoManager.getInstance().setLoginUserToken(new UserInfo(u.optString("uid"), u.optString("token")));
    }

    static void token(Token t) {
        // A call that changes the account must hand back a new token; it is stored under the uid
        // "u".
        assertNotEquals(UserInfoManager.getInstance().getCurrentUser().getToken(), t.value);
        UserInfoManager.getInstance().setLoginUserToken(new UserInfo("u", t.value));
    }

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.start(false, false);
    }

    @AfterClass
    public static void stop() {
        TestServer.stop(server);
    }

    @Test
    public void completeGuestInfoAndResetPwd() {
        login();
        token(ok(call(r -> SqLoginHttpUtil.completeGuestInfo("ann", "p1", r))));
        login();
        // The name "ann" was taken by the first guest, so a second guest cannot claim it and takes
        // "bob".
        server(call(r -> SqLoginHttpUtil.completeGuestInfo("ann", "p2", r)), "account name already taken");
        token(ok(call(r -> SqLoginHttpUtil.completeGuestInfo("bob", "p1", r))));
        // The stored password is p1, so p2 as the old password is refused.
        server(call(r -> SqLoginHttpUtil.resetPwd("p2", "p3", r)), "wrong password");
        token(ok(call(r -> SqLoginHttpUtil.resetPwd("p1", "p3", r))));
        // Succeeds only because the token from the last reset was stored.
        ok(call(r -> SqLoginHttpUtil.resetPwd("p3", "p4", r)));
    }

    @Test
    public void configPhone() {
        JSONObject d = ok(call(SqLoginHttpUtil::configPhone));
        assertEquals("1", d.optJSONArray("list").optJSONObject(0).optString("area_code"));
    }

    @Test
    public void safetyBind() {
        login();
        token(ok(call(r -> SqLoginHttpUtil.completeGuestInfo("cat", "p1", r))));
        String mail = "cat@x.io";
        ok(call(r -> SqLoginHttpUtil.safetyBindSend("bind", 1, mail, r)));
        // The server prints the code after "code for <email>: ", and the regex strips everything
        // up to the last ": ".
        String code = TestServer.awaitLine("code for " + mail + ": ").replaceAll(".*: ", "").trim();
        server(call(r -> SqLoginHttpUtil.safetyBindVerify(1, mail, "x" + code, r)), "The verification code is incorrect");
        // A right code verifies with no data.
        assertNull(ok(call(r -> SqLoginHttpUtil.safetyBindVerify(1, mail, code, r))));
        ok(call(r -> SqLoginHttpUtil.safetyBind(1, mail, code, r)));
        String bound = "[{\"bind_type\":1,\"bind_msg\":\"" + mail + "\"}]";
        JSONObject list = ok(call(SqLoginHttpUtil::getSafetyBindList));
        assertEquals(bound, list.optJSONArray("list").toString());
        JSONObject acc = ok(call(r -> SqLoginHttpUtil.getAccountSafetyBindList("cat", r)));
        assertEquals(bound, acc.optJSONArray("list").toString());
        server(call(r -> SqLoginHttpUtil.getAccountSafetyBindList("nobody", r)), "account not found");
        // Resetting through the bound email gives a new token and sets the password to p9, which
        // the next resetPwd accepts.
        token(ok(call(r -> SqLoginHttpUtil.safetyBindResetPwd(1, mail, code, "p9", r))));
        token(ok(call(r -> SqLoginHttpUtil.resetPwd("p9", "p8", r))));
        ok(call(r -> SqLoginHttpUtil.safetyUnbind(1, mail, code, r)));
        list = ok(call(SqLoginHttpUtil::getSafetyBindList));
        assertEquals(0, list.optJSONArray("list").length());
    }

    @Test
    public void bindUnbindAndList() {
        login();
        ok(call(r -> SqLoginHttpUtil.bind("google", "gtoken123", r)));
        ok(call(r -> SqLoginHttpUtil.bind("facebook", "f1", r)));
        BindListBean list = ok(call(SqLoginHttpUtil::getBindList));
        // Both binds are listed in the order they were made.
        assertEquals("total=2, [google_gtoken(google), facebook_f1(facebook)]", list.toString());
        ok(call(r -> SqLoginHttpUtil.unBind("google", "gtoken123", r)));
        // Unbinding the same pair again fails with "not bound".
        server(call(r -> SqLoginHttpUtil.unBind("google", "gtoken123", r)), "not bound");
        assertEquals("total=1, [facebook_f1(facebook)]", ok(call(SqLoginHttpUtil::getBindList)).toString());
    }

    @Test
    public void pushConfirm() {
        // Takes no callback, so the result is checked through the line the server prints. The
        // first argument shows up as accept_agreement and the second as has_click.
        SqLoginHttpUtil.pushConfirm(true, false);
        TestServer.awaitLine("push confirm has_click=false accept_agreement=true");
    }
}
