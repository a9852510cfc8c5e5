/*
 * Click callback carrying both the tapped view and the list position it belongs to.
 */
package com.calsania.lvdaocheng.business.reserve.callback;

import android.view.View;

public interface OnViewClickListener {
    void onClick(View view, int position);

}
