/*
 * Tests SQOverseasListener and SQOverseasConvert without a server. The listener is wired to an
 * SQOverseasCallback whose game sink appends "name json" strings to got. Each test calls the
 * listener's entry points directly and compares the newest string. The tests pin down how result
 * actions and codes become callback names, how feature results of several types become JSON text,
 * that a listener with a null callback absorbs every call, and how the converters treat bad, empty
 * or null input.
 */
package com.sy.sdk.overseas;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.cyrelia.common.constants.BundleConstants;
import com.cyrelia.platform37.pay.SqProductDetail;
import com.google.gson.Gson;
import com.sy.sdk.basics.common.model.SQPayInfo;
import com.sy.sdk.basics.common.model.SQShareInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SQOverseasListenerTest {
    /**
     * Holds every string the game side receives, in order. last() reads only the newest, so each
     * assertion must come straight after the call it checks.
     */
    private final List<String> got = new ArrayList<>();
    private final SQOverseasListener listener = new SQOverseasListener(new SQOverseasCallback((name, json) -> got.add(name + " " + json)));

    /**
     * ArrayList.get(-1) throws IndexOutOfBoundsException if nothing has arrived yet.
     */
    private String last() {
        return got.get(got.size() - 1);
    }

    /**
     * This class shares no type with the SDK, only a toUnityJson method;
     * featureResultsAreConverted expects that method's output to be passed through unchanged.
     */
    public static class WithUnityJson {
        public String toUnityJson() {
            return "{\"u\":1}";
        }
    }

    @Test
    public void onResultRoutesEachActionAndCode() {
        // Each row holds the action number, the name after "Call", and the suffix expected for
        // code 1000: Cancel for Share and RewardedAd, Fail for the rest. Action 5 has no row; the
        // end of the test expects it to produce no call at all.
        String[][] actions = {{"0", "Init", "Fail"}, {"1", "Login", "Fail"}, {"2", "Pay", "Fail"}, {"3", "ChangeAccount", "Fail"},
                {"4", "Share", "Cancel"}, {"6", "RewardedAd", "Cancel"}, {"7", "AppReview", "Fail"}};
        Bundle data = new Bundle();
        data.putString("k", "v");
        Bundle error = new Bundle();
        // The message under KEY_PLATFORM_ERROR_MESSAGE is what becomes msg in the failure JSON.
        error.putString(BundleConstants.KeyBundle.KEY_PLATFORM_ERROR_MESSAGE, "m");
        for (String[] a : actions) {
            int action = Integer.parseInt(a[0]);
            String call = "Call" + a[1];
            // Code 0 is success, and the bundle's entries become the JSON object; for example k=v
            // gives {"k":"v"}.
            listener.onResult(action, 0, data);
            assertEquals(call + "Success {\"k\":\"v\"}", last());
            // Code 1000 maps to the row's suffix, while code 5 maps to Fail for every action.
            listener.onResult(action, 1000, error);
            assertEquals(call + a[2] + " {\"code\":1000,\"msg\":\"m\"}", last());
            listener.onResult(action, 5, error);
            assertEquals(call + "Fail {\"code\":5,\"msg\":\"m\"}", last());
            // A null bundle gives {} on success and an empty msg on failure.
            listener.onResult(action, 0, null);
            assertEquals(call + "Success {}", last());
            listener.onResult(action, 5, null);
            assertEquals(call + "Fail {\"code\":5,\"msg\":\"\"}", last());
        }
        // Action 5 with code 0 must add nothing to got.
        int calls = got.size();
        listener.onResult(5, 0, data);
        assertEquals(calls, got.size());
    }

    @Test
    public void nullCallbackIsIgnored() {
        // This passes as long as no call throws; with a null callback there is no sink to assert
        // on.
        SQOverseasListener silent = new SQOverseasListener(null);
        silent.onResult(0, 0, null);
        // mPerformFeatureCallback and mQueryProductDetailsCallback are fields reached directly
        // from the same package.
        silent.mPerformFeatureCallback.onSuccess(new Object());
        silent.mPerformFeatureCallback.onFailed(1, "m");
        silent.mQueryProductDetailsCallback.onSuccess(null);
        silent.mQueryProductDetailsCallback.onFailed(1, "m");
    }

    @Test
    public void featureResultsAreConverted() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("n", 2);
        // The inputs pair by index with expected. A String passes through; a Bundle, a JSONObject
        // and a JSONArray become their JSON text; an object with toUnityJson gives that method's
        // output.
        Object[] results = {"plain", bundle, new JSONObject().put("o", 3), new JSONArray().put(4), new WithUnityJson()};
        String[] expected = {"plain", "{\"n\":2}", "{\"o\":3}", "[4]", "{\"u\":1}"};
        for (int i = 0; i < results.length; i++) {
            listener.mPerformFeatureCallback.onSuccess(results[i]);
            assertEquals("CallPerformFeatureSuccess " + expected[i], last());
        }
        int calls = got.size();
        // A plain Object has no known conversion, so onSuccess must throw IllegalArgumentException
        // and send nothing.
        assertThrows(IllegalArgumentException.class, () -> listener.mPerformFeatureCallback.onSuccess(new Object()));
        assertEquals(calls, got.size());
        listener.mPerformFeatureCallback.onFailed(9, "no");
        assertEquals("CallPerformFeatureFail {\"code\":9,\"msg\":\"no\"}", last());
    }

    @Test
    public void productDetailsSkipNullEntries() {
        // The LinkedHashMap keeps a before b. The null value under b must be left out of the JSON,
        // not written as null.
        Map<String, SqProductDetail> details = new LinkedHashMap<>();
        details.put("a", new SqProductDetail("a", "0.99"));
        details.put("b", null);
        listener.mQueryProductDetailsCallback.onSuccess(details);
        assertEquals("CallQueryProductDetailsSuccess {\"a\":{\"productId\":\"a\",\"price\":\"0.99\"}}", last());
        listener.mQueryProductDetailsCallback.onFailed(8, "down");
        assertEquals("CallQueryProductDetailsFail {\"code\":8,\"msg\":\"down\"}", last());
    }

    @Test
    public void convertEdgeCases() {
        // roleId "abc" is not a number, and the bean is expected to carry 0; "42" below carries
        // 42. The field names change too: moneyCurrencyName becomes currencyName, orderTime
        // becomes time and orderSignature becomes sign.
        SQPayInfo pay = new SQPayInfo();
        pay.roleId = "abc";
        pay.moneyCurrencyName = "USD";
        pay.orderTime = 17;
        pay.orderSignature = "sig";
        String bean = new Gson().toJson(SQOverseasConvert.convertPayInfoToSqPayBean(pay));
        assertTrue(bean, bean.contains("\"roleId\":0") && bean.contains("\"currencyName\":\"USD\"")
                && bean.contains("\"time\":17") && bean.contains("\"sign\":\"sig\""));
        pay.roleId = "42";
        assertTrue(new Gson().toJson(SQOverseasConvert.convertPayInfoToSqPayBean(pay)).contains("\"roleId\":42"));
        // Unparsable JSON and a missing url both give an empty url, not null.
        assertEquals("", SQOverseasConvert.convertJsonToWebUrlInfo("not json").url);
        assertEquals("", SQOverseasConvert.convertJsonToWebUrlInfo("{}").url);
        // Null input gives null, while malformed JSON gives an empty list. Numbers in the array
        // come back as strings, so 1 becomes "1".
        assertNull(SQOverseasConvert.convertJsonToStringArray(null));
        assertEquals(List.of(), SQOverseasConvert.convertJsonToStringArray("[oops"));
        assertEquals(List.of("a", "1"), SQOverseasConvert.convertJsonToStringArray("[\"a\",1]"));
        assertNull(SQOverseasConvert.convertSqUserInfoToSQUserInfo(null));
        // shareType 0 and content type 0 have no counterpart, so both converters give null.
        assertNull(SQOverseasConvert.convertSQShareInfoToShareMedia(SQShareInfo.parseJson("{\"shareType\":0}")));
        assertNull(SQOverseasConvert.convertSQShareTypeToShareContentType(0));
    }
}
