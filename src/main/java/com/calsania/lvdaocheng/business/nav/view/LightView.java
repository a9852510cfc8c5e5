/*
 * Shows one direction's traffic light as a colored circle, a turn icon and a two-digit countdown.
 * setLightState picks the icon image from the color and lamp type, and cancels a running blink
 * when a red, yellow or green state arrives. It always passes the time to setLightTime, which
 * formats the digits. Color 4 starts a Handler loop that alternately hides everything and shows a
 * yellow turn icon every second, and stops by itself after six yellow phases. The view applies the
 * white skin while it is being built; setViewSkin can switch it to black later.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.view.CircleRelativeLayout;

public class LightView extends LinearLayout implements ExtrasContacts {

    /**
     * Circle behind the icon; setLightState repaints it with bgColor.
     */
    CircleRelativeLayout lightLayout;

    /**
     * 倒计时时间 数字
     */
    TextView lightLength;
    /**
     * 路口灯红绿灯灯亮时方向灯
     */
    ImageView lightIcon;
    /**
     * 黄灯闪烁常量
     */
    private final int YELLOW_BLINK_GRAY = 0;
    private final int YELLOW_BLINK_YELLOW = 1;
    /**
     * 黄灯闪烁方向 0 灰黄 1 黄色
     */
    private int yellowBlinkType = 0;
    /**
     * 更换新的黄灯闪烁
     */
    private boolean newLight = true;
    /**
     * 红绿灯框 背景色
     */
    int bgColor;
    /**
     * 等待时间 1000
     */
    private final int blinkWaitTime = 1000;
    /**
     * 黄灯闪烁计数上限
     */
    private static int BLINT_COUNT = 5;
    /**
     * Counts yellow phases in the current blink. It is reset to 0 when the loop ends or when a
     * red, yellow or green state cancels it.
     */
    private int blinkCnt = 0;
    /**
     * 当前黄灯是否处于闪烁状态
     */
    private boolean ismYellowBlinkOn = false;
    int lightBgColor;
    int numberBgColor;


    /**
     * Lamp type captured when a blink starts. The handler shows the left icon for 2 and the right
     * icon for any other value.
     */
    private int type;

    private Context context;
    /**
     * 导航模式 黑色、白色
     */
    private ExtrasContacts.Skin mSkin = ExtrasContacts.Skin.WHITE;
    ConstraintLayout lightNumLayout;

    public LightView(Context context) {
        this(context, null);
    }

    public LightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every instance inflates the layout and starts
     * with the white skin.
     */
    public LightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_nav_light, this, true);
        lightLayout = rootView.findViewById(R.id.id_light);
        lightIcon = rootView.findViewById(R.id.light_icon);
        lightLength = rootView.findViewById(R.id.lightLength);
        lightNumLayout=rootView.findViewById(R.id.lightNumLayout);
        setOrientation(VERTICAL);
        initData();
        Typeface led_2 = ResourcesCompat.getFont(context, R.font.led2);
        lightLength.setTypeface(led_2);
    }

    private void initData() {
        // Applies the skin only when the circle view was found in the inflated layout.
        if (lightLayout != null) {
            setViewSkin(ExtrasContacts.Skin.WHITE);
        }
    }

    /**
     * WHITE and BLACK set the frame, circle and number backgrounds and store bgColor for
     * setLightState. Other skins change nothing.
     */
    public void setViewSkin(Skin skin) {
        if (skin == ExtrasContacts.Skin.WHITE) {
            //设置信号灯框
            setBackground(getResources().getDrawable(R.drawable.bg_trafficlight_white));
            //设置倒计时背景
            bgColor = getResources().getColor(R.color.left_right_bg_color);
            lightLayout.setColor(bgColor);
            lightNumLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (skin == ExtrasContacts.Skin.BLACK) {
            //设置信号灯框
            setBackground(getResources().getDrawable(R.drawable.bg_trafficlight));
            //设置倒计时背景
            bgColor = getResources().getColor(R.color.black);
            lightLayout.setColor(bgColor);
            lightNumLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 设置红绿灯大小随着布局大小改变
     *
     * @param isUseSmallWindow 是否小窗口
     */
    public void setViewModel(boolean isUseSmallWindow) {
        // The argument is ignored; the size depends only on whether the device model string
        // contains "JS01".
        if (Build.MODEL.contains("JS01")) {
            lightLength.setTextSize(24F);
        } else {
            lightLength.setTextSize(35F);
        }
    }

    /**
     * 单独设置灯字号大小
     * @param textSize
     */
    public void setLightTextSize(int textSize){
        lightLength.setTextSize(textSize);
    }

    /**
     *
     * @param color 0红、1黄、2绿、3黑、4黄色闪烁、5待定、6不使用
     */
    public void setLightState(int color, int second, int lampType) {
        // Lamp type 6 keeps the circle's current color. Every other type repaints it with the
        // skin's bgColor.
        if (lampType != 6) {
            lightLayout.setColor(bgColor);
        }
        // A red, yellow or green state drops the pending blink step and resets the counter and
        // flag, so the next color 4 starts a fresh loop. yellowBlinkType keeps its last value.
        if (color >= 0 && color <= 2 && ismYellowBlinkOn) {
            yellowBlinkHandler.removeCallbacksAndMessages(null);
            blinkCnt = 0;
            ismYellowBlinkOn = false;
        }
        switch (color) {
            case 0:
                lightLength.setVisibility(VISIBLE);
                lightIcon.setVisibility(VISIBLE);
                // Only lamp types 2, 4 and 6 choose an image. Other types keep the image that was
                // set earlier.
                if (lampType == 2) {
                    lightIcon.setImageResource(R.mipmap.turn_left_red);
                } else if (lampType == 4) {
                    lightIcon.setImageResource(R.mipmap.turn_right_red);
                } else if (lampType == 6) {
                    lightIcon.setImageResource(R.mipmap.turn_around_red);
                }
                break;
            case 1:
                lightLength.setVisibility(VISIBLE);
                lightIcon.setVisibility(VISIBLE);
                if (lampType == 2) {
                    lightIcon.setImageResource(R.mipmap.turn_left_yellow);
                } else if (lampType == 4) {
                    lightIcon.setImageResource(R.mipmap.turn_right_yellow);
                } else if (lampType == 6) {
                    lightIcon.setImageResource(R.mipmap.turn_around_yellow);
                }
                break;
            case 2:
                lightLength.setVisibility(VISIBLE);
                lightIcon.setVisibility(VISIBLE);
                if (lampType == 2) {
                    lightIcon.setImageResource(R.mipmap.turn_left_green);
                } else if (lampType == 4) {
                    lightIcon.setImageResource(R.mipmap.turn_right_green);
                } else if (lampType == 6) {
                    lightIcon.setImageResource(R.mipmap.turn_around_green);
                }
                break;
            case 3: //黑暗
                // Dark hides the icon and number only for lamp types 2, 4, 5 and 6.
                if (lampType == 5 || lampType == 2 || lampType == 4||lampType==6) {
                    lightIcon.setVisibility(INVISIBLE);
                    lightLength.setVisibility(INVISIBLE);
                }
                break;
            case 4: //黄色闪烁
                yellowBlink(lampType);
                break;
            // Code 5 falls through to 6, and neither touches visibility.
            case 5: //不显示

            case 6: //关闭

                break;
        }
        // Runs for every color, so the digits update even while dark or blinking.
        setLightTime(second,color);
    }

    /**
     * The value is divided by 1000 to get whole seconds. Examples: 45300 gives "45"; 150000 is
     * clamped to 99000 and gives "99"; anything under 2000, negatives included, gives "01". Colors
     * other than 0 to 2 keep the previous text color.
     */
    public void setLightTime(int second,int color){
        //设置剩余时间 和颜色
        if (second > 99 * 1000) {
            second = 99 * 1000;
        }
        int secondTen = 0;
        int secondSingle = 1;
        if (second >= 2000) {
            secondTen = second / 1000 % 100 / 10;
            secondSingle = second / 1000 % 10;
        }
        switch (color) {
            case 0:
                lightLength.setTextColor(RED);
                break;
            case 1:
                lightLength.setTextColor(YELLOW);
                break;
            case 2:
                lightLength.setTextColor(GREEN);
                break;
            default:
                break;
        }
        lightLength.setText("" + secondTen + secondSingle);
    }

    /**
     * Ignored while a loop runs. The first step fires 1000 ms later with the current
     * yellowBlinkType.
     */
    public synchronized void yellowBlink(int type) {
        if(ismYellowBlinkOn){
            return;
        }
        this.type = type;
        ismYellowBlinkOn = true;
        yellowBlinkHandler.sendEmptyMessageDelayed(yellowBlinkType, blinkWaitTime);
    }

    /**
     * The gray phase hides the icon and number. The yellow phase shows only the icon, left for
     * type 2 and right otherwise, and counts one phase.
     */
    Handler yellowBlinkHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case YELLOW_BLINK_GRAY:// 灰黄
                    lightIcon.setVisibility(INVISIBLE);
                    lightLength.setVisibility(INVISIBLE);
                    break;
                case YELLOW_BLINK_YELLOW: //黄色
                    lightIcon.setVisibility(VISIBLE);
                    if (type == 2) {
                        lightIcon.setImageResource(R.mipmap.turn_left_yellow);
                    } else  {
                        lightIcon.setImageResource(R.mipmap.turn_right_yellow);
                    }
                    blinkCnt++;
                    break;
                default:
                    break;
            }
            // Trace: the counter rises only on yellow phases, so the loop keeps going through the
            // sixth yellow, where 6 > 5 ends it. The icon stays visible, the number stays hidden,
            // and yellowBlinkType is left at yellow, so the next loop opens with a yellow phase.
            if (blinkCnt <= BLINT_COUNT) {
                yellowBlinkType = yellowBlinkType == YELLOW_BLINK_YELLOW ?
                        YELLOW_BLINK_GRAY : YELLOW_BLINK_YELLOW;
                yellowBlinkHandler.sendEmptyMessageDelayed(yellowBlinkType, blinkWaitTime);
            } else {
                // Clearing the flag lets the next color 4 start a new loop.
                blinkCnt = 0;
                ismYellowBlinkOn = false;
            }
            super.handleMessage(msg);
        }
    };
}
