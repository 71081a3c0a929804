/*
 * The constructor builds a fullscreen dialog around a JavaScript-enabled WebView, and setUrl then
 * loads the page. The close button, back press, a main-frame load error and the page's own calls
 * all end in finish, which dismisses the dialog and reports to the callback at most once.
 */
package com.privoza.login.auth;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privoza.login.R;

import java.util.Collections;

/**
 * The H5 real-name page. The page reports its result through the JavaScript object sqAuth;
 * closing the dialog fails with 7000, a page that does not load with 7001.
 */
public class AuthDialog extends Dialog {
    public static final int CODE_CLOSE = 7000;
    public static final int CODE_LOAD_ERROR = 7001;

    public interface AuthCallBack {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    private final AuthCallBack callBack;
    private final WebView webView;
    /**
     * Set by the first finish, so later routes are ignored; e.g. a load error followed by back
     * press reports only 7001.
     */
    private boolean finished;

    public AuthDialog(Activity activity, AuthCallBack callBack) {
        super(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        this.callBack = callBack;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(activity).inflate(R.layout.sy37_dialog_age_verification, null);
        ((TextView) root.findViewById(R.id.sy37_dialog_title)).setText(R.string.str_sy37_auth_title);
        root.findViewById(R.id.sy37_dialog_close).setOnClickListener(v -> finish(CODE_CLOSE, "closed"));
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "sqAuth");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images and other subresources are ignored; only the page itself
                // failing ends the dialog.
                if (request.isForMainFrame()) {
                    finish(CODE_LOAD_ERROR, String.valueOf(error.getDescription()));
                }
            }
        });
        ((ViewGroup) root.findViewById(R.id.sy37_dialog_container)).addView(webView);
        setContentView(root);
    }

    public void setUrl(String url, String token) {
        // The map is sent as HTTP request headers of this load only.
        webView.loadUrl(url, Collections.singletonMap("token", token));
    }

    @Override
    public void onBackPressed() {
        finish(CODE_CLOSE, "closed");
    }

    /**
     * Ends the page once: code 0 is success.
     */
    private void finish(int code, String msg) {
        if (finished) {
            return;
        }
        finished = true;
        dismiss();
        // Code 0 means success whatever the source, so a page calling onFailed(0, msg) is reported
        // as onSuccess and msg is dropped.
        if (code == 0) {
            callBack.onSuccess();
        } else {
            callBack.onFailed(code, msg);
        }
    }

    /**
     * What the page calls as window.sqAuth.
     */
    public class JsBridge {
        @JavascriptInterface
        public void onSuccess() {
            // JavaScript interface methods run on a background thread, so the result is posted to
            // the view's thread before the dialog and its flag are touched.
            webView.post(() -> finish(0, null));
        }

        @JavascriptInterface
        public void onFailed(int code, String msg) {
            webView.post(() -> finish(code, msg));
        }
    }
}
