/*
 * Shows a fixed web page in a WebView with JavaScript enabled, then hides page elements each time
 * a load finishes. onCreate runs the BaseActivity hooks in a fixed order: layout, toolbar, view
 * lookup, page setup, then listeners, of which there are none here.
 */
package com.eltalor;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalor.Utility.BaseActivity;

public class AboutAsActivity extends BaseActivity {
    WebView webAboutAs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abou_as_activity);
        initToolbar("About US");
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        // Must run before initData, which uses this field; the layout set in onCreate has to
        // contain this id or the field stays null.
        this.webAboutAs = findViewById(R.id.webAboutAs);
    }

    @Override
    public void initData() {
        WebSettings ws = this.webAboutAs.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDisplayZoomControls(true);
        this.webAboutAs.loadUrl("https://vendor.example/about-us.html");
        // The client is attached right after loadUrl, and its onPageFinished runs for every
        // finished load, including later navigation inside the view. Each hiding script is its own
        // loadUrl call, so an element missing from the page stops only its own script.
        this.webAboutAs.setWebViewClient(new WebViewClient() {
            // Hide the site's navigation, breadcrumbs and footer inside the app
            @Override
            public void onPageFinished(WebView view, String url) {
                AboutAsActivity.this.webAboutAs.loadUrl("javascript:(function() { document.getElementById('navbar').style.display='none';})()");
                AboutAsActivity.this.webAboutAs.loadUrl("javascript:(function() { document.getElementById('heading-breadcrumbs').style.display='none';})()");
                AboutAsActivity.this.webAboutAs.loadUrl("javascript:(function() { document.getElementById('footer_links').style.display='none';})()");
            }
        });
    }

    @Override
    public void initClickListner() {
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            AboutAsActivity.this.webAboutAs.loadUrl("javascript:(function() { document.getElementsByTagName('navbar')[0].style.display=\"none\"; })()");
            return true;
        }
    }
}
