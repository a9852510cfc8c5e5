/*
 * Defines an abstract Android View as the base for map widgets. Subclasses keep the three standard
 * View constructors and must implement lifecycle hooks: create with a Context and Bundle, destroy,
 * resume, pause and save-state.
 */
package com.app.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseMapView extends View {
    /**
     * Each constructor only passes its arguments to the matching View constructor; none calls
     * onCreate, so setup waits until onCreate is called.
     */
    public BaseMapView(Context context) {
        super(context);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     */
   public abstract void onCreate(Context context, Bundle bundle);

    /**
     * 销毁地图
     */
   public abstract void onDestroy();

    /**
     * 展示地图
     */
   public abstract void onResume();

    /**
     * 暂停显示地图
     */
   public abstract void onPause();

    /**
     * 保存instance
     */
  public abstract void onSaveInstanceState(Bundle outState);
}
