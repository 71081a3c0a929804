/*
 * Tests SqRequest against two local servers: the account TestServer for the token and event
 * reports, and an echo server on a fixed port that answers with the form parameter r. Each case
 * runs through SqLoginHttpUtilTest.call, whose Rec gives the outcome's kind, code, message, data
 * and error. The tests also check that the login error codes are distinct and how SqLoginError
 * builds its messages.
 */
package com.cyrelia.common.net.sq;

import static com.privoza.login.SqLoginHttpUtilTest.call;
import static com.cyrelia.login.SqLoginError.*;
import static org.junit.Assert.*;

import android.net.Uri;

import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.report.EventReporter;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.login.SqLoginError;
import com.cyrelia.server.AccountServer;
import com.cyrelia.testing.TestServer;
import com.privoza.login.SqLoginHttpUtil;
import com.privoza.login.SqLoginHttpUtilTest;
import com.privoza.login.SqLoginHttpUtilTest.Rec;
import com.sun.net.httpserver.HttpServer;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@SuppressWarnings({"rawtypes", "unchecked"})
@RunWith(RobolectricTestRunner.class)
public class SqRequestTest {
    // The echo server listens on port 18954; below, 18955 serves as a port where nothing listens.
    private static final String ECHO = "http://127.0.0.1:18954/";
    // Counts finished echo requests, so the posts with no callback at the end can be awaited.
    private static final AtomicInteger hits = new AtomicInteger();
    private static AccountServer server;
    private static HttpServer echo;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.start(false, false);
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 18954), 0);
        // Parses the form body as a query string and answers r with status 200; when r is absent,
        // it answers the text "null" with status 500. It then counts the hit.
        echo.createContext("/", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = Uri.parse("?" + form).getQueryParameter("r");
            byte[] body = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(reply == null ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            // Counted after the exchange is closed, so a hit means that the reply has been sent.
            hits.incrementAndGet();
        });
        echo.start();
    }

    @AfterClass
    public static void stop() {
        echo.stop(0);
        TestServer.stop(server);
    }

    // Posts r as the reply the echo will send back, and decodes it as cls.
    private static Rec echo(String reply, Class<?> cls) {
        return call(r -> SqRequest.of(ECHO).addParam("r", reply).post(r, cls));
    }

    @Test
    public void sendsTheCurrentUsersToken() {
        SqLoginHttpUtilTest.login();
        // With a logged-in user the token is sent; after clearCurrentUser, the server reports the
        // missing token.
        assertEquals("ok", call(SqLoginHttpUtil::getBindList).kind);
        UserInfoManager.getInstance().clearCurrentUser();
        assertEquals("missing parameter: token", call(SqLoginHttpUtil::getBindList).msg);
    }

    @Test
    public void eventReportReachesTheServer() {
        EventReporter.getInstance().report("level_up", Collections.singletonMap("level", 3));
        // Waits for TestServer to log this exact line: the event name and its fields as JSON.
        TestServer.awaitLine("event level_up {\"level\":3}");
    }

    @Test
    public void replies() throws Exception {
        // A state other than 1 is a server error: kind server, code 7, msg busy.
        Rec state = echo("{\"state\":7,\"msg\":\"busy\"}", Object.class);
        assertEquals("server 7 busy", state.kind + " " + state.code + " " + state.msg);
        // With Void the data is dropped, even when the reply carries some.
        Rec v = echo("{\"state\":1,\"data\":{\"token\":\"t\"}}", Void.class);
        assertEquals("ok", v.kind);
        assertNull(v.data);
        // Without a class, the raw data is given; a reply with no data gives the empty object {}.
        Rec raw = call(r -> SqRequest.of(ECHO).addParam("r", "{\"state\":1}").post(r));
        assertEquals("{}", raw.data.toString());
        // A body that isn't JSON gives a request error caused by a JSONException.
        Rec garbage = echo("<html>", Object.class);
        assertEquals("request", garbage.kind);
        assertTrue(garbage.error.getCause() instanceof JSONException);
        // With no r, the echo answers 500, which shows up as a request error carrying that status
        // code.
        Rec http = call(r -> SqRequest.of(ECHO).post(r, Object.class));
        assertEquals("request 500", http.kind + " " + http.code);
        assertEquals(500, http.error.statusCode);
        // Nothing listens on 18955, so the request error is caused by a ConnectException.
        Rec none = call(r -> SqRequest.of("http://127.0.0.1:18955/").post(r, Object.class));
        assertEquals("request", none.kind);
        assertTrue(none.error.getCause() instanceof ConnectException);
        hits.set(0);
        // A null callback is allowed: both posts still go out, as the two counted hits show.
        SqRequest.of(ECHO).addParam("r", "{\"state\":1}").post(null);
        SqRequest.of(ECHO).post(null, Void.class);
        TestServer.await(() -> hits.get() == 2);
        // The pause gives the two requests with no callback time to finish their reply handling
        // inside this test.
        Thread.sleep(200);
        TestServer.await(() -> true);
    }

    @Test
    public void loginErrorCodes() {
        int[] codes = {CANCEL, UNSUPPORTED, ERROR_UNAME_PWD, NOT_LOGIN, ERROR_AUTH_WEB_LOAD, ERROR_AUTH_OTHER,
                ERROR_AGE_VERIFICATION, ERROR_OTHER, ACCOUNT_BANNED, API_REQ_ERROR, API_RESP_ERROR, ERROR_THIRD,
                ERROR_THIRD_TOKEN, ERROR_PGS_UNBIND};
        // The distinct count must equal the array length, so any two equal codes fail here.
        assertEquals(codes.length, Arrays.stream(codes).distinct().count());
        SqLoginError e = notSupport(LoginType.GUEST);
        // notSupport uses UNSUPPORTED, with "Not support " followed by the type's name.
        assertEquals(UNSUPPORTED + " Not support GUEST", e.getCode() + " " + e.getMessage());
        e = httpRespError(200, 7, "busy");
        // httpRespError(200, 7, "busy") gives code 7 and message busy, HTTP code 200, and reuses
        // the message as the HTTP message.
        assertEquals("7 busy 200 busy", e.getCode() + " " + e.getMessage() + " " + e.getHttpCode() + " " + e.getHttpMessage());
        // httpReqError keeps the given code and takes the message, HTTP code and HTTP message from
        // the 500 reply: "HTTP 500", 500 and "HTTP 500".
        e = httpReqError(API_REQ_ERROR, call(r -> SqRequest.of(ECHO).post(r)).error);
        assertEquals(API_REQ_ERROR + " HTTP 500 500 HTTP 500",
                e.getCode() + " " + e.getMessage() + " " + e.getHttpCode() + " " + e.getHttpMessage());
    }
}
