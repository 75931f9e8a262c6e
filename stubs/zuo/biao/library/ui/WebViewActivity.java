// Stand-in for ZBLibrary's WebViewActivity: a BaseActivity showing a WebView that loads the given URL.
package zuo.biao.library.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zuo.biao.library.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    public static final String INTENT_URL = "INTENT_URL";
    private WebView webView;

    public static Intent createIntent(Context context, String title, String url) {
        return new Intent(context, WebViewActivity.class).putExtra(INTENT_TITLE, title).putExtra(INTENT_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String title = getIntent().getStringExtra(INTENT_TITLE);
        if (title != null) setTitle(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(INTENT_URL);
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) webView.goBack(); else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
