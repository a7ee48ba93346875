/*
 * Shows, in a WebView, the page whose address comes in the "url" Intent extra, and puts the loaded
 * page's title in the toolbar; with a missing or empty extra the activity finishes at once.
 */
package jp.ad.iij.miodial.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.ad.iij.miodial.R;

public class WebViewActivity extends ToolbarActivity {
    private final class TitleWebViewClient extends WebViewClient {
        private TitleWebViewClient() {
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            String viewTitle = webView.getTitle();
            if (!TextUtils.isEmpty(viewTitle)) {
                setTitle(viewTitle);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initToolbar();

        if (e() != null) {
            e().b(true);
            // The title starts blank until the first page reports its own.
            setTitle("");
        }

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            WebView webView = (WebView) findViewById(R.id.webview);
            webView.setWebViewClient(new TitleWebViewClient());
            webView.loadUrl(url);
            return;
        }
        finish();
    }
}
