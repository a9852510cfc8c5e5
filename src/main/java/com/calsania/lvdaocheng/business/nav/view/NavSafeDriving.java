/*
 * A small image view showing one of two drawables depending on the dashboard side. Only the
 * constructor taking an AttributeSet inflates the layout and binds safeDrivingImg, so setDirection
 * needs an instance built that way. No image is set until setDirection runs, whatever the default
 * direction.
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

/**
 * 主动安全
 */
public class NavSafeDriving extends ConstraintLayout {

    private ExtrasContacts.DashBoardDirection direction = ExtrasContacts.DashBoardDirection.LEFT;

    private final Context context;

    public NavSafeDriving(Context context) {
        super(context);
        this.context = context;
    }

    private ImageView safeDrivingImg;

    public NavSafeDriving(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_nav_safe_driving, this, true);
        safeDrivingImg = view.findViewById(R.id.safeDrivingImg);
    }

    public ExtrasContacts.DashBoardDirection getDirection() {
        return direction;
    }

    public void setDirection(ExtrasContacts.DashBoardDirection direction) {
        this.direction = direction;
        // LEFT selects the left drawable. Every other direction, RIGHT included, selects the right
        // one.
        if (getDirection() == ExtrasContacts.DashBoardDirection.LEFT){
            safeDrivingImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_safe_driving_left));
        }else {
            safeDrivingImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_safe_driving_right));
        }
    }
}
