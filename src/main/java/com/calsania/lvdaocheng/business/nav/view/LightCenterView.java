/*
 * Drives a three-lamp traffic light with a two-digit countdown. setLightState turns an event code
 * into one lit lamp, all lamps off, or a yellow blink, and then passes the time to setLightTime
 * for the countdown. The blink runs on a Handler that every 500 ms switches all three lamps
 * between the skin's off colour (mColor) and light yellow, until any event other than 4 stops it.
 * The blink flags are static, so every instance shares them. Pending blink messages are dropped
 * when the view detaches and posted again when it reattaches.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.view.CircleRelativeLayout;

public class LightCenterView extends LinearLayout implements ExtrasContacts {

    /**
     * Created first in the three-argument constructor. Each message's what value is the blink
     * phase to paint, 0 for off and 1 for yellow.
     */
    Handler yellowBlinkHandler;
    /**
     * Colour of an unlit lamp. The field initializer runs after the superclass constructor, so
     * getResources is usable here; setViewSkin replaces the value.
     */
    int mColor = getResources().getColor(R.color.white);

    @BindView(R.id.straight_yellow_light)
    CircleRelativeLayout yellowLight;
    @BindView(R.id.straight_green_light)
    CircleRelativeLayout greenLight;
    @BindView(R.id.straight_red_light)
    CircleRelativeLayout redLight;
    @BindView(R.id.lightNum)
    TextView lightLenght;
    @BindView(R.id.lightBgView)
    ConstraintLayout lightBgView;
    @BindView(R.id.lightNumLayout)
    ConstraintLayout lightNumLayout;

    /**
     * Static, so shared by all instances. True lets the next yellowBlink call start a cycle; any
     * event other than 4 sets it back to true.
     */
    private static boolean isNewYellowBlink = true;
    /**
     * Static; while true, the handler stops posting the next phase.
     */
    private static boolean isYellowBlinkComplete = false;

    private final int YELLOW_BLINK_GRAY = 0;
    private final int YELLOW_BLINK_YELLOW = 1;
    /**
     * Phase of the next blink message. It flips after each handled message, so when a cycle is
     * cancelled it keeps the phase that was pending, and the next blink starts from that phase.
     */
    private int yellowBlinkType = YELLOW_BLINK_GRAY;
    private final int blinkWaitTime = 500;
    private Context context;
    /**
     * Set on detach when a blink message was still queued, so that reattaching can resume the
     * blink.
     */
    private boolean blinkPaused = false;

    public LightCenterView(Context context) {
        this(context, null);
    }

    public LightCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * BLACK uses a black off colour with the dark background. WHITE uses dash_gray with a white
     * number panel. Any other skin keeps the current colours. initData then paints all lamps in
     * the off colour, which also clears any lit lamp.
     */
    public void setViewSkin(Skin skin) {
        if (skin == Skin.BLACK) {
            mColor = getResources().getColor(R.color.black);
            lightBgView.setBackground(getResources().getDrawable(R.drawable.bg_trafficlight));
            lightNumLayout.setBackgroundColor(getResources().getColor(R.color.black));
        } else if (skin == Skin.WHITE) {
            mColor = getResources().getColor(R.color.dash_gray);
            lightBgView.setBackground(getResources().getDrawable(R.drawable.bg_trafficlight_white));
            lightNumLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

        initData();
    }


    public void setViewModel(boolean isNight) {
        // The size depends only on the device model string: 24 sp if it contains that marker,
        // otherwise 40 sp.
        if (Build.MODEL.contains("JS01")) {
            lightLenght.setTextSize(24.0f);
        } else {
            lightLenght.setTextSize(40.0f);
        }
    }


    public void setLightTextSize(int textSize) {
        lightLenght.setTextSize(textSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if a message was queued at detach and no event has stopped the blink since.
        // Clearing the queue first keeps two chains from running, and the blink restarts at the
        // stored phase.
        if (blinkPaused && !isYellowBlinkComplete) {
            yellowBlinkHandler.removeCallbacksAndMessages(null);
            yellowBlinkHandler.sendEmptyMessageDelayed(yellowBlinkType, blinkWaitTime);
        }
        blinkPaused = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // This check must come before the queue is cleared, or it would always be false.
        blinkPaused = yellowBlinkHandler.hasMessages(YELLOW_BLINK_GRAY)
                || yellowBlinkHandler.hasMessages(YELLOW_BLINK_YELLOW);
        yellowBlinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Paints all three lamps in the current off colour.
     */
    private void initData() {
        if (null != greenLight) {
            greenLight.setColor(mColor);
        }
        if (null != yellowLight) {
            yellowLight.setColor(mColor);
        }
        if (null != redLight) {
            redLight.setColor(mColor);
        }
    }

    public LightCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The no-argument Handler uses the constructing thread's Looper, so the view must be built
        // on a thread that has one. Every message paints all three lamps and then, unless the
        // blink is complete, posts the opposite phase.
        yellowBlinkHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YELLOW_BLINK_GRAY:
                        if (null != greenLight) {
                            greenLight.setColor(mColor);
                        }
                        if (null != yellowLight) {
                            yellowLight.setColor(mColor);
                        }
                        if (null != redLight) {
                            redLight.setColor(mColor);
                        }
                        break;
                    case YELLOW_BLINK_YELLOW:

                        if (null != greenLight) {
                            greenLight.setColor(getResources().getColor(R.color.color_light_yellow));
                        }
                        if (null != yellowLight) {
                            yellowLight.setColor(getResources().getColor(R.color.color_light_yellow));
                        }
                        if (null != redLight) {
                            redLight.setColor(getResources().getColor(R.color.color_light_yellow));
                        }
                        break;
                }
                // Example: phase 0 paints the lamps off, flips to 1 and posts it 500 ms later;
                // that message paints them yellow and posts 0, giving one on-off cycle per second.
                if (!isYellowBlinkComplete) {
                    yellowBlinkType = (yellowBlinkType == 1 ? 0 : 1);
                    yellowBlinkHandler.sendEmptyMessageDelayed(yellowBlinkType, blinkWaitTime);
                }
                super.handleMessage(msg);
            }
        };
        // The children must be inflated before ButterKnife.bind, and initData and the typeface
        // setup need the bound fields.
        LayoutInflater.from(context).inflate(R.layout.view_nav_center_light, this, true);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        initData();
        Typeface typeface = ResourcesCompat.getFont(context, R.font.led2);
        lightLenght.setTypeface(typeface);
    }

    /**
     * nEvent 0, 1 and 2 light red, yellow or green. Event 3 blanks the light according to
     * nParmAttr, and event 4 starts the yellow blink. For every event except 3, nParm goes to
     * setLightTime as the countdown.
     */
    public void setLightState(int nEvent, int nParm, int nParmAttr) {
        // A repeated event 4 leaves a running blink alone, because yellowBlink ignores calls while
        // isNewYellowBlink is false.
        if (nEvent != 4) {
            isYellowBlinkComplete = true;
            isNewYellowBlink = true;
            yellowBlinkHandler.removeCallbacksAndMessages(null);
        }
        switch (nEvent) {
            case 0:
                if (null != greenLight) {
                    greenLight.setColor(mColor);
                }
                if (null != yellowLight) {
                    yellowLight.setColor(mColor);
                }
                if (null != redLight) {
                    redLight.setColor(RED);
                }
                break;
            case 1:
                if (null != greenLight) {
                    greenLight.setColor(mColor);
                }
                if (null != yellowLight) {
                    yellowLight.setColor(YELLOW);
                }
                if (null != redLight) {
                    redLight.setColor(mColor);
                }
                break;
            case 2:
                if (null != greenLight) {
                    greenLight.setColor(GREEN);
                }
                if (null != yellowLight) {
                    yellowLight.setColor(mColor);
                }
                if (null != redLight) {
                    redLight.setColor(mColor);
                }
                break;
            case 3:
                // Values of nParmAttr other than 5 and 1 leave the lamps and the countdown as they
                // were.
                if (nParmAttr == 5) {  // 状态为未知
                    if (null != greenLight)
                        greenLight.setColor(mColor);
                    if (null != yellowLight)
                        yellowLight.setColor(mColor);
                    if (null != redLight)
                        redLight.setColor(mColor);
                    lightLenght.setVisibility(INVISIBLE);
                } else if (nParmAttr == 1) { // 没有信号灯
                    if (null != greenLight)
                        greenLight.setColor(mColor);
                    if (null != yellowLight)
                        yellowLight.setColor(mColor);
                    if (null != redLight)
                        redLight.setColor(mColor);
                    lightLenght.setVisibility(INVISIBLE);
                }
                break;
            case 4:
                lightLenght.setVisibility(INVISIBLE);
                yellowBlink();

        }
        // Event 3 never updates the countdown. Event 4, and codes outside 0–4, pass through here
        // but change nothing, because setLightTime only acts on types 0–2.
        if (nEvent != 3) {
            setLightTime(nParm, nEvent);
        }
    }

    /**
     * 设置信号灯梭环、时间显示的隐藏与显示（有数值时显示）
     */
    public void setLightTime(int time, int type) {
        // The time is in milliseconds and is clamped to 99000 so that two digits suffice. Values
        // under 2000 show "0 1"; 45600 gives 45 s and shows "4 5"; 120000 is clamped and shows "9
        // 9".
        int countS1 = 0;
        int countS2 = 1;
        if (time > 99000) {
            time = 99000;
        }
        if (time >= 2000) {
            countS2 = time / 1000;  // 总秒数
            countS1 = countS2 % 100 / 10;   // 十位秒
            countS2 = countS2 % 10;     // 个位秒
        }
        // Any other type keeps the previous text colour.
        switch (type) {
            case 0:
                lightLenght.setTextColor(RED);
                break;
            case 1:
                lightLenght.setTextColor(YELLOW);
                break;
            case 2:
                lightLenght.setTextColor(GREEN);
                break;
        }
        // The two digits are separated by a space, and the text is made visible again after events
        // 3 or 4 hid it.
        if (type == 0 || type == 1 || type == 2) {
            lightLenght.setVisibility(VISIBLE);
            lightLenght.setText(countS1 + " " + countS2);
        }
    }

    /**
     * Starts a cycle only when isNewYellowBlink is true, then clears that flag so repeated calls
     * queue no extra messages. The first phase is painted 500 ms later.
     */
    public synchronized void yellowBlink() {
        if (isNewYellowBlink) {
            isNewYellowBlink = false;
            isYellowBlinkComplete = false;
            yellowBlinkHandler.sendEmptyMessageDelayed(yellowBlinkType, blinkWaitTime);
        }
    }
}
