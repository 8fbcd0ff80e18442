/*
 * Keeps every link inside the same WebView: the clicked URL is loaded there, and returning true
 * marks it handled.
 */
package app.billing;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
        return true;
    }
}
