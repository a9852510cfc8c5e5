/*
 * Callback for a click that passes along an integer state code.
 */
package com.calsania.lvdaocheng.common.listener;

public interface OnBgClickListener {
    /**
     * 单击事件
     */
    void onClick(int StateCode);
}
