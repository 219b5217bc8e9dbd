/*
 * Shows the page at the "url" extra in a WebView with JavaScript and DOM storage on, under a
 * navigation bar titled by the "title" extra. Links a page follows load in the same WebView, and a
 * progress bar tracks each load. Back walks the page history before leaving the activity, and the
 * WebView is destroyed with it.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velbetix.ycq.R;
import com.velbetix.ycq.view.NavigationBar;

/**
 * The in-app browser: shows the page at the "url" extra in a WebView, under a title bar with the
 * "title" extra. Links open in the same view; back goes back in the page history first.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title shows as an empty bar title instead of null.
        navigationBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                // Only item 1 of the navigation bar closes the page; other item ids are ignored.
                if (itemId == 1) {
                    finish();
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Loading the url itself and returning true keeps followed links in this WebView instead
        // of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100; at 40, for example, it is shown at 40.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        String url = getIntent().getStringExtra("url");
        // With no url the view stays blank instead of loading an empty address.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps back one page in the WebView history; only on the first page does it
        // close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super so it goes with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
