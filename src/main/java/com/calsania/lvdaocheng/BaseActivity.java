package com.calsania.lvdaocheng;

import android.os.Bundle;

/**
 * The older base of the app's screens, joined to common.activity.BaseActivity: the layout comes
 * from getLayoutId and the screen sets itself up in afterCreate.
 */
public abstract class BaseActivity extends com.calsania.lvdaocheng.common.activity.BaseActivity {

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected int bindLayoutId() {
        return getLayoutId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }
}
