package com.app.location;

//定位服务
public interface ILocationService {

    /**
     * 启动定位
     */
    void start();

    /**
     * 停止定位
     */
    void stop();

    /**
     * 定位参数设置
     */
    void setLocationOptions(LocationClientOption locationOptions);

    /**
     * 定位监听者
     */
    void setLocationListener(LocationListener listener);
}
