package com.garmetor.elvshi.client.ui.activity.other;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;

/**
 * Shows the web page given by the "url" extra, such as a help page. View fields and url are set by
 * WebActivity_ before initViews runs.
 */
public class WebActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    View progressView;

    WebView webView;

    String url;

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("帮助");

        webView.getSettings().setJavaScriptEnabled(true);
        // With a client set, links open in this view. progressView shows until the page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
            }
        });
        progressView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
