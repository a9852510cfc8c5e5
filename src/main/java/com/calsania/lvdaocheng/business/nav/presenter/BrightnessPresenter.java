/*
 * Chooses the colour of the map's mask view, either from the current time against a window or from
 * a stored day/night preference, and passes it to the attached IBrightnessView.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.iview.IBrightnessView;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;

/**
 * 地图亮度设置
 */

public class BrightnessPresenter<V extends IBrightnessView> extends BasePresenter<V> {
    private Context context;

    public BrightnessPresenter(Context context) {
        this.context=context;
    }

    /**
     * <p>判断当前是否在某段时间内，在则使用白色遮罩，否则使用黑色遮罩.</p>
     *
     * @param start 开始的时间 毫秒数
     * @param end   结束的时间 毫秒数
     */
    public void checkBrightness(long start, long end) {
        long mSecond = System.currentTimeMillis();
        // Both bounds are exclusive: at exactly start or end, e.g. when now equals start, black is
        // chosen.
        if (mSecond > start && mSecond < end) {
            ((IBrightnessView) getView()).changeMaskViewColor(ExtrasContacts.Skin.WHITE);
        } else {
            ((IBrightnessView) getView()).changeMaskViewColor(ExtrasContacts.Skin.BLACK);
        }
    }

    /**
     * 更新设置亮度
     */
    public void updateBrightness() {
        // Preference 1 gives white and 2 gives black; the default 0 and any other value leave the
        // mask as it is.
        int model = DataUtil.getPreferences("dayNightModel", 0);
        if (model == 1) {
            // Each branch skips the call when no view is attached.
            if (getView() != null) {
                ((IBrightnessView) getView()).changeMaskViewColor(ExtrasContacts.Skin.WHITE);
            }
        } else if (model == 2) {
            if (getView() != null) {
                ((IBrightnessView) getView()).changeMaskViewColor(ExtrasContacts.Skin.BLACK);
            }
        }
    }
}
