/*
 * Shows a countdown number beside the three lamp views of a traffic light, inflated from a layout.
 * setSkinType stores the day or night skin and sets the backgrounds. setNumInfo lights at most one
 * lamp, colours the number to match, and reads the stored skin to pick the unlit lamp drawable. If
 * the skin was never set it is null, which is not WHITE, so unlit lamps fall back to the night
 * drawable. Only the constructor taking attributes inflates the layout and finds the child views.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;

/**
 * 指示灯数字
 */
public class NavLightNumView extends ConstraintLayout {

    private final Context context;

    private ConstraintLayout contentCL;
    private ConstraintLayout lightNumCL;
    private TextView numTV;
    private View greenView, yellowView, redView;

    /**
     * Read by setNumInfo to choose the unlit lamp drawable; stays null until setSkinType runs.
     */
    private ExtrasContacts.Skin skinType;

    /**
     * Resets all three lamps to unlit and leaves the number's text and colour alone, so a lit lamp
     * stays dark until setNumInfo is called again.
     */
    public void setSkinType(ExtrasContacts.Skin skinType){
        this.skinType = skinType;
        if (this.skinType == ExtrasContacts.Skin.WHITE) {
            contentCL.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_day));
            lightNumCL.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
            greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
            yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
        } else {
            contentCL.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_night));
            lightNumCL.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
            greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
            yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
        }
        invalidate();
    }

    /**
     * Inflates nothing and leaves every child view null, so the setters need the other
     * constructor.
     */
    public NavLightNumView(Context context) {
        super(context);
        this.context = context;
    }

    public NavLightNumView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_nav_center_light_view_, this, true);

        contentCL = view.findViewById(R.id.contentCL);
        lightNumCL = view.findViewById(R.id.lightNumCL);

        numTV = view.findViewById(R.id.lightNumTV);
        // TextView.setTextSize(float) takes scaled pixels, so this sets 19sp.
        numTV.setTextSize(19);

        greenView = view.findViewById(R.id.greenLightView);
        yellowView = view.findViewById(R.id.yellowLightView);
        redView = view.findViewById(R.id.redLightView);
    }

    /**
     * @param num 数字
     * @param lightIndex 0 红灯，1 黄灯，2 绿灯
     */
    public void setNumInfo(String num, int lightIndex){
        // A null number clears the text and darkens all lamps but keeps the last text colour.
        if (num == null) {
            numTV.setText("");
            if (skinType == ExtrasContacts.Skin.WHITE) {
                redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
                greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
                yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
            } else {
                redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
                greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
                yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
            }
            return;
        }

        // Lit lamp drawables are the same for both skins; only the unlit ones follow skinType.
        // Index 0 lights red, 1 yellow and 2 green, and each case darkens the other two lamps.
        numTV.setText(num);
        if (lightIndex == 0) {//红灯
            numTV.setTextColor(ContextCompat.getColor(context, R.color.nav_red));
            redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_red));
            if (skinType == ExtrasContacts.Skin.WHITE) {
                greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
                yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
            } else {
                greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
                yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
            }
        } else if (lightIndex == 1) {//黄灯
            numTV.setTextColor(ContextCompat.getColor(context, R.color.nav_yellow));
            yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_yellow));
            if (skinType == ExtrasContacts.Skin.WHITE) {
                redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
                greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
            } else {
                redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
                greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
            }
        } else if (lightIndex == 2) {//绿灯
            numTV.setTextColor(ContextCompat.getColor(context, R.color.nav_green));
            greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_green));
            if (skinType == ExtrasContacts.Skin.WHITE) {
                redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
                yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
            } else {
                redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
                yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
            }
        } else {
            // Any other index still shows the number, in whatever colour it last had, with all
            // three lamps dark.
            if (skinType == ExtrasContacts.Skin.WHITE) {
                redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
                greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
                yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_day));
            } else {
                redView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
                greenView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
                yellowView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_center_light_single_default_night));
            }
        }
    }
}
