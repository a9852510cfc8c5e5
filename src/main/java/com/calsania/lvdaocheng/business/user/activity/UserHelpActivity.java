/*
 * Shows a help site whose start page depends on the publish variant, and tracks through a
 * JavaScript bridge which section the page reports, so that Back returns to the help home before
 * leaving. Page scripts call javaObject.javaDoIt with a section name; the call is forwarded to a
 * Handler that stores it in level. The nav-bar back listener finishes only when level is "home";
 * otherwise it resets level and reloads the home URL.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.listener.OnGoBackListener;

public class UserHelpActivity extends BaseActivity {

    private WebView contentWebView;
    /**
     * Starts at "home"; only a non-empty string from the page replaces it.
     */
    private String level = "home";
    private String helpUrl = "http://help.portal.example/tj/help/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AEROSPACE and the fallback branch load the same start page; only LDC_ZIBO and LDC_FUZHOU
        // get their own.
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE) {
            helpUrl = "http://help.portal.example/tj/help/index.html";
        } else if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
            helpUrl = "http://help.portal.example/zb/help/index.html";
        } else if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_FUZHOU) {
            helpUrl = "http://help.portal.example/fuzhou/help/index.html";
        } else {
            //天津帮助
            helpUrl = "http://help.portal.example/tj/help/index.html";
        }
        initView();
        initData();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_user_help;
    }

    @Override
    protected boolean showNavBar() {
        return true;
    }

    private void initView(){
        contentWebView = findViewById(R.id.content_wv);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setAppCacheEnabled(false);
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Methods marked @JavascriptInterface run off the main thread, so the value is passed
        // through this Handler before level is written.
        Handler testHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                //这个就是返回的数据
                String key = b.getString("str");
                if(key!=null&&!key.equals("")) {
                    level = key;
                }
            }
        };
        contentWebView.addJavascriptInterface( new JsDoSth(contentWebView, testHandler), "javaObject");
        // Every link is loaded inside this WebView instead of being handed to another app, so the
        // back handling below stays in control.
        contentWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                view.loadUrl(uri.toString());
                return true;
            }
        });
        setNavBarTitle("帮助中心");
        setBackListener(new OnGoBackListener() {
            @Override
            public void goBack() {
                // Any section value other than "home" makes Back return to the start page instead
                // of closing the screen.
                if(level.equals("home")){
                    finish();
                }else {
                    level = "home";
                    contentWebView.loadUrl(helpUrl);
                }
            }
        });
    }

    private void initData(){
        contentWebView.loadUrl(helpUrl);
    }

    class JsDoSth {
        WebView theWebView;
        Handler handler;
        JsDoSth( WebView theWebView, Handler handler) {
            this.theWebView = theWebView;
            this.handler = handler;
        }

        @JavascriptInterface
        public void javaDoIt(String str) {
            // Wraps the page's string under the key "str", which handleMessage reads back.
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("str", str);// 向该对象插入字符串str，给这个key取名为str，跟上面一致
            msg.setData(b);

            handler.sendMessage(msg);
        }
    }
}
