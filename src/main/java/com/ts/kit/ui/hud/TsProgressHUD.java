/*
 * Subclass of KProgressHUD whose setStyle just delegates to the parent, leaving all HUD behaviour
 * unchanged.
 */
package com.ts.kit.ui.hud;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class TsProgressHUD extends KProgressHUD {

    public TsProgressHUD(Context context) {
        super(context);
    }

    @Override
    public KProgressHUD setStyle(Style style) {
        return super.setStyle(style);
    }
}
