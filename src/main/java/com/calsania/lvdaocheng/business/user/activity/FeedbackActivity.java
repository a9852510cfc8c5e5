package com.calsania.lvdaocheng.business.user.activity;

import android.os.Bundle;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.activity.BaseActivity;

/**
 * 意见反馈. Opened from the settings screen only; the code names no feedback request, so it shows
 * the page under its header and nothing is sent.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavBarTitle("意见反馈");
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean showNavBar() {
        return true;
    }
}
