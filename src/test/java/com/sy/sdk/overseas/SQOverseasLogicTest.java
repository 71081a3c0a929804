/*
 * Drives SQOverseasLogic end to end against one account server shared by the whole class, with a
 * Robolectric activity and a game sink that records each callback as a name and JSON pair. setUp
 * runs init before every test and consumes CallInitSuccess, so next() inside a test starts at that
 * test's own first callback. next() waits for unread callbacks and checks their names strictly in
 * arrival order. Effects that bring no callback, such as role and game events, are checked with
 * awaitLine on the "event <name> <data>" line the account server prints.
 */
package com.sy.sdk.overseas;

import static com.cyrelia.testing.TestServer.awaitLine;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.server.AccountServer;
import com.cyrelia.testing.TestServer;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SQOverseasLogicTest {
    /**
     * The server is static so that one server serves all tests. failuresWithoutServer stops it and
     * assigns a fresh one before it returns.
     */
    private static AccountServer server;
    /**
     * Holds every callback as {name, json} in arrival order. seen is the index of the first entry
     * next() has not read yet.
     */
    private final List<String[]> got = new ArrayList<>();
    private int seen;
    private Activity activity;
    private SQOverseasLogic sdk;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start(false, false);
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SQOverseasLogic(activity, (name, json) -> got.add(new String[]{name, json}));
        // Every test begins after a successful init. Reading that callback here leaves seen at 1
        // when the test body starts.
        sdk.init("{}");
        assertEquals("{}", next("CallInitSuccess"));
    }

    /**
     * Waits until an unread callback exists, takes the next one in order and fails if its name
     * differs. A test must therefore consume its callbacks in exactly the order they arrive, with
     * none skipped.
     */
    private String next(String name) {
        TestServer.await(() -> got.size() > seen);
        String[] call = got.get(seen++);
        assertEquals(name, call[0]);
        return call[1];
    }

    @Test
    public void loginChangeAccountAndUserInfo() throws Exception {
        sdk.login("{}");
        // The user JSON carries the uid and token from guest registration, and getUserInfo is then
        // expected to report the same uid with loginType guest.
        JSONObject user = new JSONObject(next("CallLoginSuccess"));
        assertFalse(user.getString("token").isEmpty());
        assertEquals(new JSONObject().put("userId", user.getString("uid")).put("loginType", "guest").toString(), sdk.getUserInfo());
        sdk.changeAccount("{}");
        // changeAccount registers a new guest, and the server hands out uids counting up from
        // 100001, so the uid must differ.
        assertNotEquals(user.getString("uid"), new JSONObject(next("CallChangeAccountSuccess")).getString("uid"));
    }

    @Test
    public void failuresWithoutServer() throws Exception {
        // With the server down, init, login and changeAccount are all expected to fail with the
        // same JSON: code -1 and a non-empty msg. getUserInfo gives an empty string because no
        // user ever signed in.
        TestServer.stop(server);
        try {
            sdk.init("{}");
            JSONObject fail = new JSONObject(next("CallInitFail"));
            assertEquals(-1, fail.getInt("code"));
            assertFalse(fail.getString("msg").isEmpty());
            sdk.login("{}");
            assertEquals(fail.toString(), next("CallLoginFail"));
            sdk.changeAccount("{}");
            assertEquals(fail.toString(), next("CallChangeAccountFail"));
            assertEquals("", sdk.getUserInfo());
        } finally {
            // Assigns the restarted server to the static field so the tests that follow still have
            // a server to talk to.
            server = TestServer.start(false, false);
        }
    }

    @Test
    public void payFailsNamingTheProduct() {
        // Every payment is refused with code -1, and msg names the productId taken from the JSON.
        sdk.pay("{\"productId\":\"gem100\",\"roleId\":\"7\",\"money\":0.99}");
        assertEquals("{\"code\":-1,\"msg\":\"Product gem100 was not paid\"}", next("CallPayFail"));
    }

    @Test
    public void share() throws Exception {
        // A real 2x2 PNG is written through writeBytesToFile so that the image path points at a
        // decodable file; the image share can succeed only when an image is present.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = sdk.writeBytesToFile("shot.png", png.toByteArray());
        // Platform 200 with shareType 1 is expected to map to FACEBOOK and PHOTO, 201 with
        // shareType 2 and a url to INSTAGRAM and LINK, and 202 to LINE.
        sdk.share(new JSONObject().put("sharePlatform", 200).put("shareType", 1).put("imageLocalPath", image).toString());
        JSONObject shared = new JSONObject(next("CallShareSuccess"));
        assertEquals("FACEBOOK PHOTO", shared.getString("platform") + " " + shared.getString("type"));
        sdk.share("{\"sharePlatform\":201,\"shareType\":2,\"url\":\"https://a.example/\"}");
        shared = new JSONObject(next("CallShareSuccess"));
        assertEquals("INSTAGRAM LINK", shared.getString("platform") + " " + shared.getString("type"));
        sdk.share("{\"sharePlatform\":202,\"shareType\":2,\"url\":\"https://a.example/\"}");
        assertEquals("LINE", new JSONObject(next("CallShareSuccess")).getString("platform"));
        // A link share with a title but no url has no content, so it fails with Nothing to share.
        sdk.share("{\"sharePlatform\":200,\"shareType\":2,\"title\":\"t\"}");
        assertEquals("{\"code\":-1,\"msg\":\"Nothing to share\"}", next("CallShareFail"));
        // Platform 203 and shareType 3 have no mapping, and both are expected to fail with code
        // -1.
        sdk.share("{\"sharePlatform\":203,\"shareType\":2,\"url\":\"https://a.example/\"}");
        assertEquals(-1, new JSONObject(next("CallShareFail")).getInt("code"));
        sdk.share("{\"sharePlatform\":200,\"shareType\":3,\"url\":\"https://a.example/\"}");
        assertEquals(-1, new JSONObject(next("CallShareFail")).getInt("code"));
    }

    @Test
    public void performFeatureIsUnsupported() {
        // Any feature type is refused, and the type from the JSON appears in msg.
        sdk.performFeature("{\"type\":\"bbs\",\"data\":{\"k\":1}}");
        assertEquals("{\"code\":-1,\"msg\":\"Feature bbs is not supported\"}", next("CallPerformFeatureFail"));
    }

    @Test
    public void openWebUrlAndCustomerService() {
        // openWebUrl starts an ACTION_VIEW intent for the url, while an empty url starts nothing;
        // openCustomerService with "{}" opens UrlSqPlatform.CUSTOMER_SERVICE_V3.
        sdk.openWebUrl("{\"url\":\"https://help.example/faq\"}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://help.example/faq", opened.getDataString());
        sdk.openWebUrl("{\"url\":\"\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        sdk.openCustomerService("{}");
        assertEquals(UrlSqPlatform.CUSTOMER_SERVICE_V3, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rolesReachThePlatformConverted() {
        // The LinkedHashMap keeps the three events in order. Each event sends the same role fields
        // with roleId set to the event name, so the awaited lines cannot be confused with one
        // another.
        Map<String, Consumer<String>> jobs = new LinkedHashMap<>();
        jobs.put("create_role", sdk::createRole);
        jobs.put("upgrade_role", sdk::upgradeRole);
        jobs.put("submit_role", sdk::submitRole);
        jobs.forEach((event, job) -> {
            String fields = "\"serverId\":\"s1\",\"serverName\":\"S\",\"roleId\":\"" + event
                    + "\",\"roleName\":\"n\",\"roleLevel\":\"3\",\"vipLevel\":\"2\",\"partyName\":\"p\",\"roleCreateTime\":1700000000,";
            // The game sends roleUpgradeTime, but the reported data must carry roleLevelUpTime in
            // the same place. Every other field must keep its order and string value, because the
            // whole line is matched exactly.
            job.accept("{" + fields + "\"roleUpgradeTime\":1700000100,\"roleBalance\":\"9\"}");
            awaitLine("event " + event + " {" + fields + "\"roleLevelUpTime\":1700000100,\"roleBalance\":\"9\"}");
        });
    }

    @Test
    public void functionsConfigAndFiles() throws Exception {
        // Among the ids probed, 20001 to 20022 are expected to be supported. The neighbours 20000
        // and 20023 and the ids in the 10000s are not.
        assertTrue(sdk.canSupportFunction(20001));
        assertTrue(sdk.canSupportFunction(20022));
        assertFalse(sdk.canSupportFunction(20000));
        assertFalse(sdk.canSupportFunction(20023));
        assertFalse(sdk.canSupportFunction(10001));
        assertFalse(sdk.canSupportFunction(10012));
        assertEquals("{\"gameId\":\"1001\",\"partnerId\":\"1\",\"refer\":\"sy_gp_1001\"}", sdk.getAppConfig());
        // writeBytesToFile returns an absolute path to the written bytes. It returns an empty
        // string when the file can't be created, as under a directory that does not exist.
        String path = sdk.writeBytesToFile("data.bin", new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(path)));
        assertTrue(Paths.get(path).isAbsolute());
        assertEquals("", sdk.writeBytesToFile("no/such/dir/data.bin", new byte[]{1}));
    }

    @Test
    public void adReviewAndProducts() {
        // The ad fails as unfilled and the review succeeds with {}. The product query also
        // succeeds with {}, because the store holds no products: each id maps to null and is left
        // out.
        sdk.showRewardedAd("{}");
        assertEquals("{\"code\":-1,\"msg\":\"No ad to show\"}", next("CallRewardedAdFail"));
        sdk.startAppReview("{}");
        assertEquals("{}", next("CallAppReviewSuccess"));
        sdk.queryProductDetails("[\"gem100\",\"gem500\"]");
        assertEquals("{}", next("CallQueryProductDetailsSuccess"));
        // A null id list fails before any lookup is made.
        sdk.queryProductDetails(null);
        assertEquals("{\"code\":-1,\"msg\":\"No product ids\"}", next("CallQueryProductDetailsFail"));
    }

    @Test
    public void setSDKLanguage() {
        // When language is present, setSDKLanguage returns true and changes both the activity's
        // configuration and the JVM default locale. Without language it returns false and leaves
        // the default as it was.
        assertTrue(sdk.setSDKLanguage("{\"language\":\"ja\",\"country\":\"JP\"}"));
        assertEquals(Locale.JAPAN, activity.getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.JAPAN, Locale.getDefault());
        assertFalse(sdk.setSDKLanguage("{\"country\":\"US\"}"));
        assertEquals(Locale.JAPAN, Locale.getDefault());
    }

    @Test
    public void hallAccountAndHooksReachPlatform() {
        // These calls only log. The test reads the sqsdk tag and expects exactly these lines in
        // this order, with boardId 5 converted from the JSON string.
        sdk.showGameHallHome("{}");
        sdk.showGameHallBanner("{}");
        sdk.showGameHallBoard("{\"boardId\":\"5\"}");
        sdk.manageAccount("{}");
        // attachBaseContext must hand back the very context it was given.
        assertSame(activity, sdk.attachBaseContext(activity));
        sdk.onActivityResult(11, 12, null);
        sdk.onRequestPermissionsResult(13, new String[0], new int[0]);
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("sqsdk").forEach(l -> logs.add(l.msg));
        assertEquals(List.of("Platform: showGameHallHome", "Platform: showGameHallBanner", "Platform: showGameHallBoard 5",
                "Platform: manageAccount", "Platform: attachBaseContext", "Platform: onActivityResult 11 12",
                "Platform: onRequestPermissionsResult 13"), logs);
    }

    @Test
    public void eventsReachTheServerUnderTheirNames() {
        // Each method is expected to send its JSON unchanged under its own name, and awaitLine
        // waits for the server's "event <name> <data>" line for each one in turn.
        Map<String, Consumer<String>> events = new LinkedHashMap<>();
        events.put("reportGameEvent", sdk::reportGameEvent);
        events.put("reportCustomEvent", sdk::reportCustomEvent);
        events.put("gameInitStart", sdk::gameInitStart);
        events.put("gameInitSuccess", sdk::gameInitSuccess);
        events.put("gameSplashScreenStart", sdk::gameSplashScreenStart);
        events.put("gameSplashScreenSuccess", sdk::gameSplashScreenSuccess);
        events.put("gameHotfixStart", sdk::gameHotfixStart);
        events.put("gameHotfixSuccess", sdk::gameHotfixSuccess);
        events.put("gameServerPageSuccess", sdk::gameServerPageSuccess);
        events.put("gameRolePageSuccess", sdk::gameRolePageSuccess);
        events.put("roleLogout", sdk::roleLogout);
        events.put("completeTutorial", sdk::completeTutorial);
        events.forEach((name, job) -> {
            job.accept("{\"step\":\"" + name + "\"}");
            awaitLine("event " + name + " {\"step\":\"" + name + "\"}");
        });
    }
}
