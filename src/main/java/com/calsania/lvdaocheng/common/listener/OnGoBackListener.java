/*
 * Back callback whose default body does nothing, so overriding is optional.
 */
package com.calsania.lvdaocheng.common.listener;

public interface OnGoBackListener {
    default void goBack() {
    }
}
