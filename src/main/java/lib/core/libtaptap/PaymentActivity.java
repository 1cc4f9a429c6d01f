/*
 * Shows a web payment page in a WebView, loading the "url" extra with a Referer header taken from
 * the "referer" extra. Links whose URL starts with "http" are reloaded in the same view with that
 * header; any other scheme is handed to an external app through ACTION_VIEW, after which the
 * activity closes. SSL errors cancel the load, and back steps through page history before leaving.
 */
package lib.core.libtaptap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.xiaomi.ad.mediation.mimonew.R;

import java.util.HashMap;
import java.util.Map;

import rentebex.activitys.KengBaseActivity;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class PaymentActivity extends KengBaseActivity {

    private WebView webView;
    private String mReferer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent _intent = getIntent();
        setContentView(R.layout.web_view);
        String mURL = _intent.getStringExtra("url");
        String referer = _intent.getStringExtra("referer");
        // The same map is reused for every later in-view load, so each one sends this Referer. A
        // missing extra puts a null value in it.
        Map<String, String> extraHeaders = new HashMap<>(); // 将Referrer添加到http请求header
        extraHeaders.put("Referer", referer);

        ZLog.log("URL----", mURL);
        webView = this.findViewById(R.id.web_view);
        webView.loadUrl(mURL, extraHeaders);
        // 启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);

        // Captured by the anonymous clients below, which is allowed because the variable is
        // effectively final.
        ProgressBar progressBar = this.findViewById(R.id.progress_bar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ZLog.log("跳转处理：" + url);
                ZLog.log("mReferer---", mReferer);

                if (!url.startsWith("http") && !url.startsWith("https")) {
                    //如果尝试打开第三方支付
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // If no app takes the link, the error is logged and the activity still
                        // closes.
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ZLog.error("没有可打开此链接的应用：", url);
                    }
                    PaymentActivity.this.finish();
                } else {
                    // Loading here and returning true, instead of returning false, lets the
                    // Referer header go with each followed link.
                    view.loadUrl(url, extraHeaders); //此处加载的时候就会带上Referer
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel stops the load on any certificate error, so the page stays unloaded.
                handler.cancel();
                ZLog.log("error----", error.toString());
            }
        });

        ImageButton button = findViewById(R.id.backImgBtn);
        // The back image button closes the activity directly, without stepping through history.
        button.setOnClickListener((View view) -> {
            finish();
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
