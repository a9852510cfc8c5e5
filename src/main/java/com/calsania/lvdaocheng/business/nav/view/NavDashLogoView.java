/*
 * Displays the dashboard logo and swaps between a day and a night image when the skin changes.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;

public class NavDashLogoView extends ConstraintLayout {
    private final Context context;
    private ImageView logoImg;

    public NavDashLogoView(Context context) {
        super(context);
        this.context = context;
    }

    public NavDashLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated into this view, so logoImg is found among its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_nav_dashboard_logo, this, true);
        this.logoImg = (ImageView) view.findViewById(R.id.logoImg);
    }

    /**
     * WHITE selects the day icon; any other skin value, null included, falls through to the night
     * icon.
     */
    public void setSkinType(ExtrasContacts.Skin skinType) {
        if (skinType == ExtrasContacts.Skin.WHITE) {
            this.logoImg.setBackground(ContextCompat.getDrawable(this.context, R.mipmap.nav_dash_icon_day));
        } else {
            this.logoImg.setBackground(ContextCompat.getDrawable(this.context, R.mipmap.nav_dash_icon_night));
        }
    }
}
