/*
 * A crossing-number badge. setNumInfo writes a number and picks its text color from a 0/1/2 code,
 * and setSkinType colors the badge background for day or night. Only the constructor that takes an
 * AttributeSet inflates the layout and binds numTV, arrowImg and lightNumCL, so both setters need
 * an instance built that way.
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

/**
 * 第几个路口一类的
 */
public class NavNotStraightNumView extends ConstraintLayout {


    private final Context context;
    private ExtrasContacts.DashBoardDirection directionType = ExtrasContacts.DashBoardDirection.RIGHT;

    public NavNotStraightNumView(Context context) {
        super(context);
        this.context = context;
    }

    private TextView numTV;
    private ImageView arrowImg;

    private ConstraintLayout lightNumCL;

    public NavNotStraightNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_nav_not_straight, this, true);
        numTV = view.findViewById(R.id.lightNumTV);
        // A fixed size in the TextView's default unit (scaled pixels), applied once right after
        // binding.
        numTV.setTextSize(20.0f);
        arrowImg = view.findViewById(R.id.arrowImg);
        lightNumCL = view.findViewById(R.id.lightNumCL);

    }


    public void setDirectionType(ExtrasContacts.DashBoardDirection directionType) {
        this.directionType = directionType;
    }

    /**
     * @param num   交叉口数字
     * @param color 颜色 0:红色 1:黄色 2:绿色
     */
    public void setNumInfo(String num, int color) {
        // A null number only clears the text and keeps the previous color. For example,
        // setNumInfo("3", 1) shows 3 in nav_yellow, while a code of 5 falls through to the day
        // scale text color.
        if (num == null) {
            numTV.setText("");
        } else {
            numTV.setText(num);
            if (color == 0) {
                numTV.setTextColor(ContextCompat.getColor(context, R.color.nav_red));
            } else if (color == 1) {
                numTV.setTextColor(ContextCompat.getColor(context, R.color.nav_yellow));
            } else if (color == 2) {
                numTV.setTextColor(ContextCompat.getColor(context, R.color.nav_green));
            } else {
                numTV.setTextColor(ContextCompat.getColor(context, R.color.nav_scale_txt_day));
            }
        }

    }

    public void setSkinType(ExtrasContacts.Skin skinType) {
        // Only the number container is recolored: WHITE gives white and every other skin gives
        // black.
        if (skinType == ExtrasContacts.Skin.WHITE) {
            lightNumCL.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            lightNumCL.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        }
        invalidate();
    }
}
