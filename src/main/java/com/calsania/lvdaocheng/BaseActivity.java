/*
 * Maps the older hook names onto the common base. bindLayoutId returns getLayoutId, the header bar
 * is always on, and afterCreate runs once the common onCreate has finished.
 */
package com.calsania.lvdaocheng;

import android.os.Bundle;

/**
 * The older screens' base: common.activity.BaseActivity under the hook names getLayoutId and
 * afterCreate. Its layouts carry the header, so the header's back button closes the screen.
 */
public abstract class BaseActivity extends com.calsania.lvdaocheng.common.activity.BaseActivity {

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected int bindLayoutId() {
        return getLayoutId();
    }

    @Override
    protected boolean showNavBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only after super.onCreate returns, so whatever the common base sets up there is
        // already in place.
        afterCreate(savedInstanceState);
    }
}
