/*
 * Draws a three-lamp traffic-light panel with a countdown number. setViewSkin picks the unlit lamp
 * background for a night or day skin; bgDrawable stays null until one of those two is set, so it
 * should run before setLightState. setLightState resets all three lamps to that background, lights
 * at most one, and hands the remaining time to setLightTime for the number's color and size.
 * yellowBlink starts a Handler loop that switches all three lamps between a gray and a yellow
 * background every 500 ms until a later setLightState with a color other than 4 stops it. The
 * blink flags are static, so every instance shares them.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.apkfuns.logutils.LogUtils;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.presenter.map_.LightUtil;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.DensityUtil;

public class LightCenterView_ extends ConstraintLayout {

    /**
     * 上下文
     */
    private final Context context;

    ConstraintLayout greenLightCL;
    ConstraintLayout yellowLightCL;
    ConstraintLayout redLightCL;
    ConstraintLayout lightBgView;
    ConstraintLayout lightNumLayout;
    TextView lightLength;


    /**
     * 黄灯闪烁是否已结束
     */
    private static boolean isYellowBlinkComplete = false;
    /**
     * Gates yellowBlink: true means the next call may start a loop. Because it is static, a loop
     * started by one instance blocks starting one in another until setLightState with a non-4
     * color runs on any instance.
     */
    private static boolean isNewYellowBlink = true;
    private final int blinkWaitTime = 500;
    /**
     * 自定义字号
     */
    int textSize = 0;
    /**
     * Holds the message code for the next blink step. It is toggled after each step and never
     * reset, so a new loop begins with whatever value it last held.
     */
    private int yellowBlinkType = 0;//0灰黄 1黄色
    /**
     * 图片
     */
    private Drawable bgDrawable;


    /**
     * Only stores the context; the lamp and number views are looked up by the two-argument
     * constructor.
     */
    public LightCenterView_(Context context) {
        super(context);
        this.context = context;

    }

    public LightCenterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and can be found directly.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_nav_center_light_, this, true);
        greenLightCL = rootView.findViewById(R.id.greenLightCL);
        yellowLightCL = rootView.findViewById(R.id.yellowLightCL);
        redLightCL = rootView.findViewById(R.id.redLightCL);
        lightBgView = rootView.findViewById(R.id.lightBgView);
        lightNumLayout = rootView.findViewById(R.id.lightNumLayout);
        lightLength = rootView.findViewById(R.id.lightNum);
        Typeface led_2 = ResourcesCompat.getFont(context, R.font.arialn);
        lightLength.setTypeface(led_2, Typeface.BOLD);

    }


    /**
     * 设置 黑白两变
     *
     * @param skin
     */
    public void setViewSkin(ExtrasContacts.Skin skin) {
        // Skins other than BLACK and WHITE leave bgDrawable and the frame and number backgrounds
        // as the previous call set them.
        if (skin == ExtrasContacts.Skin.BLACK) {
            bgDrawable = ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_night);
            lightBgView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_trafficlight));
            lightNumLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.black));

        } else if (skin == ExtrasContacts.Skin.WHITE) {
            bgDrawable = ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_day);
            lightBgView.setBackground(getResources().getDrawable(R.drawable.bg_trafficlight_white));
            lightNumLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));

        }
        // Clears any lit lamp to the skin's unlit background.
        greenLightCL.setBackground(bgDrawable);
        yellowLightCL.setBackground(bgDrawable);
        redLightCL.setBackground(bgDrawable);


        invalidate();
    }


    /**
     * The argument is ignored; the size depends only on whether the device model string contains
     * "JS01".
     */
    public void setViewModel(boolean isUseSmallWindow) {
        if (Build.MODEL.contains("JS01")) {
            lightLength.setTextSize(24F);
        } else {
            lightLength.setTextSize(40F);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 单独设置灯字号大小
     *
     * @param textSize
     */
    public void setLightTextSize(int textSize) {
        // The field is stored, but once the view is laid out, setLightTime overwrites the number's
        // size from its measured bounds.
        this.textSize = textSize;
        lightLength.setTextSize(textSize);
    }


    /**
     * 设置灯色 所有
     *
     * @param color 0红、1黄、2绿、3黑、4黄色闪烁、5待定、6不使用
     */
    public void setLightState(int color, int second, int lampType) {
        // Any color but 4 ends a running blink. The pending message is removed, and the next
        // yellowBlink call can start again.
        if (color != 4) {//如果不是黄灯闪烁状态, 清除闪烁标志
            isYellowBlinkComplete = true;
            isNewYellowBlink = true;
            yellowBlinkHandler.removeCallbacksAndMessages(null);
        }
        // Every lamp goes back to unlit before at most one is lit, so only the latest color shows.
        greenLightCL.setBackground(bgDrawable);
        yellowLightCL.setBackground(bgDrawable);
        redLightCL.setBackground(bgDrawable);

        switch (color) {
            case 0:
                redLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_red));
                break;
            case 1:
                yellowLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_yellow));
                break;
            case 2:
                greenLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_green));
                break;
            case 3: //黑暗
                // Only lamp types 5 and 1 hide the number when dark. Other types keep whatever
                // visibility it already had.
                if (lampType == 5) {
                    lightLength.setVisibility(INVISIBLE);
                } else if (lampType == 1) {//接口没有情况下
                    lightLength.setVisibility(INVISIBLE);
                }
                break;
            case 4: //黄色闪烁
                // Hides the number and lights yellow steadily. The flashing itself starts only
                // through a separate yellowBlink call.
                lightLength.setVisibility(INVISIBLE);
                yellowLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_yellow));
                break;
            case 5: //特殊情况

                // Lights red; setLightTime then hides the number for this code.
                redLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_red));
                break;
            case 6: //关闭
                break;
        }
        //接口没有的异常情况
        if (color != 3) {
            // For codes 4 and 6, setLightTime changes nothing; for 5 it only hides the number.
            setLightTime(second, color);
        }
    }

    /**
     * Colors 0 to 2 set the text color, show the number and resize it. Code 5 hides the number,
     * and any other code leaves the view as it is.
     */
    public void setLightTime(int second, int color) {
        //设置剩余时间 和颜色
        switch (color) {
            case 0:
                lightLength.setTextColor(ContextCompat.getColor(context,R.color.nav_red));
                break;
            case 1:
                lightLength.setTextColor(ContextCompat.getColor(context,R.color.nav_yellow));
                break;
            case 2:
                lightLength.setTextColor(ContextCompat.getColor(context,R.color.nav_green));
                break;
            case 5:
                lightLength.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
        //设置剩余时间
        if (color == 0 || color == 1 || color == 2) {
            lightLength.setVisibility(VISIBLE);

            String lightNum = LightUtil.getLightNum(second);
            // The size follows the smaller side of the number view. Before layout both sides are
            // 0, so the current size is kept.
            int height = Math.min(lightLength.getWidth(), lightLength.getHeight());
            // Example: if px2sp yields 40, "45" is drawn at 32 sp and "120" at 28 sp. A size of 8
            // or less (12 or less for three digits) is not reduced.
            int textSize = DensityUtil.px2sp(context, height);
            try {
                if (Integer.parseInt(lightNum) > 99) {
                    if (textSize > 12) {
                        textSize -= 12;
                    }
                } else {
                    if (textSize > 8) {
                        textSize -= 8;
                    }
                }
            } catch (Exception e) {
                // If getLightNum's text does not parse as an integer, the size is left unreduced.
                LogUtils.e("获取自定义字号异常");
            }
            if (height > 0) {
                lightLength.setTextSize(textSize);
            }
            lightLength.setText(lightNum);
        }
    }


    /**
     * Starts the loop only once. Later calls do nothing until setLightState with a non-4 color
     * sets isNewYellowBlink back to true. The first step runs 500 ms after the call.
     */
    public synchronized void yellowBlink() {
        if (isNewYellowBlink) {
            isNewYellowBlink = false;
            isYellowBlinkComplete = false;
            yellowBlinkHandler.sendEmptyMessageDelayed(yellowBlinkType, blinkWaitTime);
        }
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the view. Each message paints all three lamps, then schedules the opposite phase 500
     * ms later while isYellowBlinkComplete is false, giving a one-second cycle.
     */
    Handler yellowBlinkHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 灰黄

                    // The gray phase uses the day background whatever the current skin is.
                    greenLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_day));
                    yellowLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_day));
                    redLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_day));
                    break;
                case 1: //黄色

                    greenLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_yellow));
                    yellowLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_yellow));
                    redLightCL.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_new_dash_center_light_yellow));
                    break;
                default:
                    break;
            }
            // setLightState also removes pending messages, so this check only stops a loop whose
            // message was already being handled.
            if (!isYellowBlinkComplete) {
                yellowBlinkType = yellowBlinkType == 1 ? 0 : 1;
                yellowBlinkHandler.sendEmptyMessageDelayed(yellowBlinkType, blinkWaitTime);
            }
            super.handleMessage(msg);
        }
    };

}
