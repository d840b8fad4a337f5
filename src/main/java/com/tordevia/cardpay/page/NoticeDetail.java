/*
 * Shows a single notice in a WebView from the "URL" extra passed by NoticeActivity. A custom
 * WebViewClient cancels loading on any certificate error and consumes navigation requests, so
 * tapping a link on the page opens nothing. The settings match NewsDetail, and onResume applies
 * the same title colour scheme.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.util.SharedPre;

public class NoticeDetail extends BasePageActivity {
    Context context;

    private RelativeLayout title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);

        WebView wView = (WebView) findViewById(R.id.wv_notice);

        // The client is installed before loadUrl, so it already handles the first load.
        wView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load instead of continuing past the certificate problem.
                handler.cancel(); // 证书错误时中止加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView that the app handled the URL; since nothing
                // else happens, link taps inside the page lead nowhere.
                return true;// 拦截页面内的跳转
            }
        });
        WebSettings wSet = wView.getSettings();
        wSet.setDomStorageEnabled(true);
        // 允许js自动打开窗口
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);

        // Wide viewport plus overview mode fits the page to the screen width, and zooming works by
        // pinch only because the buttons are hidden.
        wSet.setUseWideViewPort(true);

        // 不显示webview缩放按钮
        wSet.setDisplayZoomControls(false);

        wSet.setAllowFileAccess(true);
        // 支持缩放
        wSet.setBuiltInZoomControls(true);
        // 支持缩放
        wSet.setSupportZoom(true);

        wSet.setLoadWithOverviewMode(true);

        String url = getIntent().getStringExtra("URL");
        // Only an empty string skips the load; a missing extra still reaches loadUrl.
        if (!"".equals(url)) {
            wView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colour values 0, 1 and 2 give the default, green and red title; anything else keeps the
        // layout background.
        if (SharedPre.getInstance(context).getChange()) {
            switch (SharedPre.getInstance(context).getColor()) {
                case 0:
                    title.setBackgroundResource(R.color.defaultcolor);
                    break;
                case 1:
                    title.setBackgroundResource(R.color.green);
                    break;
                case 2:
                    title.setBackgroundResource(R.color.red);
                    break;

                default:
                    break;
            }
        }

    }
}
