/*
 * Shows a direction arrow and a distance in metres, inflated from a layout. setDistance writes the
 * text, and setSkinType switches the arrow image and text colour between day and night. Only the
 * constructor taking attributes inflates the layout, so the setters need a view built that way,
 * such as one created from XML.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.DensityUtil;

/**
 * 中间距离信息
 */
public class NavDistanceInfo extends ConstraintLayout {

    private final Context context;

    private ImageView straightArrowImg;
    private TextView distanceTxt;

    private int distance = 0;

    public int getDistance() {
        return distance;
    }

    /**
     * Non-negative values get an "m" suffix, so 250 shows "250m"; any negative value clears the
     * text.
     */
    public void setDistance(int distance) {
        this.distance = distance;
        String distanceStr;
        if (distance >= 0) {
            distanceStr = distance + "m";
        } else {
            distanceStr = "";
        }
        distanceTxt.setText(distanceStr);
    }

    public void setSkinType(ExtrasContacts.Skin skinType){
        if (skinType == ExtrasContacts.Skin.WHITE) {
            straightArrowImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_straight_arrow_day));
            distanceTxt.setTextColor(ContextCompat.getColor(context, R.color.nav_distance_day));
        } else {
            straightArrowImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_straight_arrow_night));
            distanceTxt.setTextColor(ContextCompat.getColor(context, R.color.nav_distance_night));
        }
    }

    /**
     * Leaves both child views null, so setDistance or setSkinType cannot work on a view built this
     * way.
     */
    public NavDistanceInfo(Context context) {
        super(context);
        this.context = context;
    }

    public NavDistanceInfo(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_nav_center_light_view, this, true);
        distanceTxt = view.findViewById(R.id.distanceTxt);
        distanceTxt.setTextSize(DensityUtil.sp2px(context, 6));

        straightArrowImg = view.findViewById(R.id.straightArrowImg);
    }
}
