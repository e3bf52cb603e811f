/*
 * Loads a URL into the WebView, but only on the main thread. A call from another thread posts
 * itself to the shared ThreadUtils.mainHandler, creating that handler if it is null, and returns.
 * The repeated call then passes the looper check.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Map;

public class WebViewLoader implements UrlLoader {

    public WebView webView;

    public WebBridge bridge = null;

    public WebViewLoader(WebView wv, WebBridge newBridge) {
        webView = wv;
        bridge = newBridge;
        new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadUrl(String url, final Map<String, String> headers)  {
        Handler handler = ThreadUtils.mainHandler;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-run this call on the main thread
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    loadUrl(url, headers);
                }
            };
            if (ThreadUtils.mainHandler == null) {
                ThreadUtils.mainHandler = new Handler(Looper.getMainLooper());
            }
            ThreadUtils.mainHandler.post(r);
            return;
        }

        String message = "loadUrl:" + url + " headers:" + headers;
        String tag = LogUtils.tag;
        // Null or empty headers use the one-argument loadUrl, so no empty header map is passed.
        if (headers != null && !headers.isEmpty()) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }
}
