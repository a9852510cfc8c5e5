package com.calsania.lvdaocheng.common.fragment;

/**
 * Desc: 自定义回调接口
 * 用于透传 Fragment 中的数据
 */
public interface BaseFragmentListener {

    /**
     * The payload is untyped; each receiver casts it to what the sender passes.
     */
    void onCallBack(Object callbackData);
}
