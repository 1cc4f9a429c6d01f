/*
 * Hands a customer-service link to an external app that can open it, then closes itself. onCreate
 * shows a placeholder page in its WebView, fires an ACTION_VIEW intent for the "url" extra and
 * calls finish. The WebView settings, progress bar wiring and back handling set up after that
 * matter only while the activity is still on screen.
 */
package lib.core.libtaptap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.xiaomi.ad.mediation.mimonew.R;

import rentebex.activitys.KengBaseActivity;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class OpenKeFuActivity extends KengBaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent _intent = getIntent();
        setContentView(R.layout.open_kefu_view);
        // Uri.parse below throws NullPointerException if the launching intent carries no "url"
        // extra.
        String mURL = _intent.getStringExtra("url");
        webView = this.findViewById(R.id.open_kefu_view);
        progressBar = this.findViewById(R.id.progress_bar);

        webView.clearCache(true);
        // Loaded before the external launch, so the screen shows a status message instead of a
        // blank view while the other app opens.
        webView.loadData("<html><body><h1>正在打开客服会话...</h1></body></html>", "text/html", "UTF-8");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mURL));
        try {
            // Started from Utils.getContext() rather than from this activity. If no app handles
            // the URI, the error is logged and the activity still finishes.
            Utils.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ZLog.error("没有可打开此链接的应用：", mURL);
        }
        // finish does not end onCreate, so the setup below still runs on the closing activity.
        this.finish();
        // 启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress value, from 0 to 100, drives the bar directly.
                progressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar shows while a page loads and hides in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following any link itself, so pages never
                // navigate inside this view.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        //返回上一页
        if (webView.canGoBack()) {
            // Back steps through WebView history first and leaves the activity only when there is
            // none.
            webView.goBack();
        } else {
            //退出页面
            super.onBackPressed();
        }
    }
}
