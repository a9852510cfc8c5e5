/*
 * A compact panel that shows a number in its speed text view beside a styled light-number view,
 * inflating its layout into itself and then styling both text views. Each constructor inflates
 * first and only then runs initLightNum and initSpeed, because both look their views up with
 * findViewById. setDistance and setSkinType later rewrite the shown number and the background.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.calsania.lvdaocheng.R;

/**
 * 车速加时间
 */
public class NavLightView_deprecated extends ConstraintLayout {

    private TextView speedTv;

    /**
     * Last value passed to setDistance. It is shown in speed_tv, not in a view of its own.
     */
    private int distance;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
        if (speedTv != null) {
            speedTv.setText(distance + "");
        }
    }

    public NavLightView_deprecated(Context context) {
        super(context);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_nav_light_speed, this, true);
        // skinType has a field initializer, so it is already 4 when this body runs, and a new view
        // always starts on the white background. inflate with attachToRoot true returns this view
        // itself, so v is the same object that setSkinType recolors.
        if (getSkinType() == 4) {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.nav_light_num_bg));
        }
        initLightNum();
        initSpeed();
    }

    private TextView lightNumTv;
    private Context context;
    /**
     * Skin code 4 selects the white background, and any other value selects nav_light_num_bg.
     */
    private int skinType = 4;

    public NavLightView_deprecated(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_nav_light_speed, this, true);
        if (getSkinType() == 4) {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.nav_light_num_bg));
        }
        initLightNum();
        initSpeed();
    }


    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
        if (skinType == 4) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.nav_light_num_bg));
        }
    }

    private void initLightNum() {

        // Called after inflation, so light_num_tv exists. Its colors here are fixed and do not
        // follow setSkinType.
        Typeface typeface1 = ResourcesCompat.getFont(context, R.font.led2);

        lightNumTv = (TextView) findViewById(R.id.light_num_tv);
        lightNumTv.setTypeface(typeface1);
        lightNumTv.setTextColor(ContextCompat.getColor(context, R.color.green));
        lightNumTv.setBackgroundColor(ContextCompat.getColor(context, R.color.black));

    }

    private void initSpeed() {

        Typeface typeface1 = ResourcesCompat.getFont(context, R.font.eropeext_bold);

        speedTv = (TextView) findViewById(R.id.speed_tv);
        // The number written by setDistance appears in this font and in white, on whichever
        // background the skin code chose.
        speedTv.setTypeface(typeface1);
        speedTv.setTextColor(ContextCompat.getColor(context, R.color.white));

    }


}
