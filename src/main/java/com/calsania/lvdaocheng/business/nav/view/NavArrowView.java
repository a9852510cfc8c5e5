/*
 * Shows one side arrow of the dashboard, choosing a day or night, left or right image from the
 * stored direction and the skin. setDirection only records the side, and the image changes only
 * when setSkinType runs, so setDirection must be called first for a new side to appear.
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

public class NavArrowView extends ConstraintLayout {
    private ImageView arrowImg;
    private final Context context;
    /**
     * Set to LEFT in both constructors, so a view that is never given a direction draws the left
     * arrow.
     */
    private ExtrasContacts.DashBoardDirection direction;

    public NavArrowView(Context context) {
        super(context);
        this.direction = ExtrasContacts.DashBoardDirection.LEFT;
        this.context = context;
    }

    public NavArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.direction = ExtrasContacts.DashBoardDirection.LEFT;
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_nav_arrow_view, this, true);
        this.arrowImg = (ImageView) view.findViewById(R.id.arrowImg);
    }

    public void setDirection(ExtrasContacts.DashBoardDirection direction) {
        this.direction = direction;
    }

    /**
     * WHITE picks the day images and any other skin, null included, picks the night ones. Any
     * direction other than LEFT gets the right arrow.
     */
    public void setSkinType(ExtrasContacts.Skin skinType) {
        if (skinType == ExtrasContacts.Skin.WHITE) {
            if (this.direction == ExtrasContacts.DashBoardDirection.LEFT) {
                this.arrowImg.setBackground(ContextCompat.getDrawable(this.context, R.mipmap.nav_left_arrow_day));
            } else {
                this.arrowImg.setBackground(ContextCompat.getDrawable(this.context, R.mipmap.nav_right_arrow_day));
            }
        } else if (this.direction == ExtrasContacts.DashBoardDirection.LEFT) {
            this.arrowImg.setBackground(ContextCompat.getDrawable(this.context, R.mipmap.nav_left_arrow_night));
        } else {
            this.arrowImg.setBackground(ContextCompat.getDrawable(this.context, R.mipmap.nav_right_arrow_night));
        }
        invalidate();
    }
}
