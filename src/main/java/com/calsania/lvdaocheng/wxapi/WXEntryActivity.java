/*
 * Works as an invisible relay. Each intent it is started with, the first or a later one, goes to
 * the shared WXEntryFactory, and the activity then finishes at once.
 */
package com.calsania.lvdaocheng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calsania.lvdaocheng.auth.WXEntryFactory;

/**
 * WeChat answers the app's requests by starting <package>.wxapi.WXEntryActivity; the answer is
 * handed to WXEntryFactory, which reports it to the waiting AuthWeixin.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXEntryFactory.getInstance().handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer rather than the one that first
        // created the activity.
        setIntent(intent);
        WXEntryFactory.getInstance().handleIntent(intent);
        finish();
    }
}
