/*
 * Callback for a button click that receives the clicked View.
 */
package com.calsania.lvdaocheng.common.listener;

import android.view.View;

public interface OnBtnClickViewListener {
    void onClick(View v);
}
