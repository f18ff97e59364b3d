/*
 * Shows the page at Constant.CONTACTUS in a WebView with JavaScript on and hides page elements
 * after each load, as the about screen does. onCreate first passes its launch intent to
 * onNewIntent, so a view intent with a data URI shows that URI's last path segment in a toast
 * before the page setup runs.
 */
package com.eltalor;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;

public class ContactUSActivity extends BaseActivity {
    WebView webAboutAs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abou_as_activity);
        // Handles the launch intent the same way as an intent delivered later to a running
        // instance.
        onNewIntent(getIntent());
        initToolbar("Contact US");
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        // Must run before initData, which loads the page into this view.
        this.webAboutAs = findViewById(R.id.webAboutAs);
    }

    @Override
    public void initData() {
        WebSettings ws = this.webAboutAs.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDisplayZoomControls(true);
        this.webAboutAs.loadUrl(Constant.CONTACTUS);
        this.webAboutAs.setWebViewClient(new WebViewClient() {
            // Hide the site's navigation, menu and footer inside the app
            @Override
            public void onPageFinished(WebView view, String url) {
                ContactUSActivity.this.webAboutAs.loadUrl("javascript:(function() { document.getElementById('navbar').style.display='none';})()");
                ContactUSActivity.this.webAboutAs.loadUrl("javascript:(function() { document.getElementById('main-menu').style.display='none';})()");
                ContactUSActivity.this.webAboutAs.loadUrl("javascript:(function() { document.getElementById('footer_links').style.display='none';})()");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        // Only view intents that carry data are handled, and all others are ignored. Example: data
        // "a/b/42" yields "42", everything after the last slash; with no slash, lastIndexOf
        // returns -1 and the whole string is shown.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String lastPathSegment = data.substring(data.lastIndexOf("/") + 1);
            Toast.makeText(this.mContext, lastPathSegment, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initClickListner() {
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            ContactUSActivity.this.webAboutAs.loadUrl("javascript:(function() { document.getElementsByTagName('navbar')[0].style.display=\"none\"; })()");
            return true;
        }
    }
}
