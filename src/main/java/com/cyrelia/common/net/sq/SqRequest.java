/*
 * A request is built with of and chained addParam calls, then post hands the encoded body to a
 * shared thread pool that sends it, parses the reply and routes the outcome through one
 * main-looper Handler. The token is read when post is called, and each post appends it again, so
 * posting one instance twice sends it twice.
 */
package com.cyrelia.common.net.sq;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sqnetwork.voly.VolleyError;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One form POST to the account server, sent off the main thread with the current user's token.
 * The reply {"state":1,"msg":…,"data":…} reaches the callback on the main thread: state 1 as
 * onSuccess, another state as onSeverError, no reply or an unreadable one as onRequestError.
 */
public class SqRequest {
    /**
     * Shared by all requests; a cached pool starts a thread when none is idle, so posts do not
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Uri.Builder params = new Uri.Builder();

    private SqRequest(String url) {
        this.url = url;
    }

    public static SqRequest of(String url) {
        return new SqRequest(url);
    }

    /**
     * String.valueOf turns null into the text "null" and a number into its digits, e.g.
     * addParam("id", 42) adds id=42, percent-encoded.
     */
    public SqRequest addParam(String key, Object value) {
        params.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public void post(SqHttpCallback<JSONObject> callback) {
        send(callback, null);
    }

    public <T> void post(SqHttpCallback<T> callback, Class<T> cls) {
        send(callback, cls);
    }

    @SuppressWarnings("unchecked")
    private <T> void send(SqHttpCallback<T> callback, Class<T> cls) {
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        if (user != null) {
            params.appendQueryParameter("token", user.getToken());
        }
        // Encoded on the caller's thread so the worker only reads a fixed string; a null query is
        // sent below as an empty body.
        String body = params.build().getEncodedQuery();
        EXECUTOR.execute(() -> {
            // Declared outside the try so the generic catch can report the status reached, still
            // -1 when no response came back.
            int status = -1;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                // A non-200 status is thrown so the first catch reports it through onRequestError.
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new VolleyError(status, "HTTP " + status, null);
                }
                JSONObject reply = new JSONObject(read(connection.getInputStream()));
                int state = reply.getInt("state");
                String msg = reply.optString("msg");
                if (state != 1) {
                    deliver(callback, () -> callback.onSeverError(state, msg));
                    return;
                }
                JSONObject data = reply.optJSONObject("data");
                // Without a class the data object is passed, or an empty JSONObject if absent;
                // with Void.class or no data the result is null; otherwise Gson maps data onto
                // cls.
                Object result = cls == null ? (data == null ? new JSONObject() : data)
                        : cls == Void.class || data == null ? null : new Gson().fromJson(data.toString(), cls);
                deliver(callback, () -> callback.onSuccess((T) result));
            } catch (VolleyError e) {
                deliver(callback, () -> callback.onRequestError(e.statusCode, e.getMessage(), e));
            } catch (Exception e) {
                // The VolleyError gets the status clamped to 0, while the callback gets the raw
                // status, -1 if the connection failed before a response.
                VolleyError error = new VolleyError(Math.max(status, 0), String.valueOf(e.getMessage()), e);
                int code = status;
                deliver(callback, () -> callback.onRequestError(code, error.getMessage(), error));
            }
        });
    }

    /**
     * A null callback, as EventReporter passes, drops the outcome without posting anything.
     */
    private static void deliver(SqHttpCallback<?> callback, Runnable result) {
        if (callback != null) {
            MAIN.post(result);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
