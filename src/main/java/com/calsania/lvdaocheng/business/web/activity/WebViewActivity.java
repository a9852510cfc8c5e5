/*
 * Shows web content chosen by the launching Intent. An optional "url" extra is loaded directly. An
 * optional "article" bundle supplies a title, time and body, which are pushed into the page by
 * calling its innerTitle, innerTime and innerContent JavaScript functions once a page finishes
 * loading. The values are escaped before being spliced into single-quoted JavaScript literals.
 */
package com.calsania.lvdaocheng.business.web.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    /**
     * 布局文件
     */
    @Override
    protected int bindLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * 是否显示顶部标题
     */
    @Override
    protected boolean showNavBar() {
        return true;
    }

    /**
     * 初始化页面
     */
    void initView() {
        // Depends on showNavBar() returning true, because setNavBarTitle writes to the title view
        // that BaseActivity looks up only in that case.
        setNavBarTitle(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.webview);
        // JavaScript must be on both for the page itself and for the javascript: URLs injected in
        // initData.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 初始化数据
     */
    void initData() {
        String url = getIntent().getStringExtra("url");
        Bundle bundle = getIntent().getBundleExtra("article");
        // The two extras are independent. An article bundle without a url attaches the
        // page-finished hook, but nothing here loads a page to trigger it.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        if (bundle != null) {
            final String articleTitle = escapeJs(bundle.getString("article-title"));
            final String articleTime = escapeJs(bundle.getString("article-time"));
            final String articleContent = escapeJs(bundle.getString("article-content"));
            // The three values are captured once. onPageFinished runs for each page the WebView
            // finishes, and every run sends all three again.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webView.loadUrl("javascript:innerTitle('" + articleTitle + "')");
                    webView.loadUrl("javascript:innerTime('" + articleTime + "')");
                    webView.loadUrl("javascript:innerContent('" + articleContent + "')");
                }
            });
        }
    }

    /**
     * 转义为单引号JS字符串内容
     */
    private static String escapeJs(String value) {
        // A missing bundle key becomes the bare word null, so the page receives the text 'null'.
        // For example, a missing title produces innerTitle('null').
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first; if quotes were escaped first, the backslashes they add
        // would be doubled again. Example: it's becomes it\'s, and a line break becomes \n, so the
        // literal stays on one line.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}
