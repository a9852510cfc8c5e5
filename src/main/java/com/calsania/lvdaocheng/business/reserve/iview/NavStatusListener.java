package com.calsania.lvdaocheng.business.reserve.iview;

import android.location.Location;

/**
 * 传递地图状态数据
 */
public interface NavStatusListener {
    /**
     * 获取地图是重新显示自己的点
     *
     * @param location
     */
    void onMyLocationChange(Location location);

    /**
     * 判断现在是点路口还是点地图
     *
     * @return
     */
    boolean checkState();
}
