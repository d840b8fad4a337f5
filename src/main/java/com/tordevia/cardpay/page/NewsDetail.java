/*
 * Displays a single news page in a WebView, loading the URL passed in the "URL" extra by
 * NewsActivity, and on resume applies the same title colour scheme as the list screen.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.util.SharedPre;

public class NewsDetail extends BasePageActivity {
    Context context;
    private RelativeLayout title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);

        WebView wView = (WebView) findViewById(R.id.wv_news);

        WebSettings wSet = wView.getSettings();
        wSet.setDomStorageEnabled(true);
        // 允许js自动打开窗口
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);

        // Wide viewport together with overview mode makes the page fit the screen width when it
        // first loads.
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
        // Only an empty string skips loading; any other value, including a missing extra, goes to
        // loadUrl.
        if (!"".equals(url)) {
            wView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colour values 0, 1 and 2 give the default, green and red title; other values, or
        // getChange() being false, keep the layout background.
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
