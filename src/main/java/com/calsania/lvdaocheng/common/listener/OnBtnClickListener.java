/*
 * Callback for a button click that carries no arguments.
 */
package com.calsania.lvdaocheng.common.listener;

public interface OnBtnClickListener {
    void onClick();
}
