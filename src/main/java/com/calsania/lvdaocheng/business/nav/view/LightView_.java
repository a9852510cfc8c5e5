/*
 * A traffic-light badge for turn lanes: an arrow image and a countdown text inside this
 * ConstraintLayout, themed by setViewSkin and sized by setViewModel or setLightTextSize.
 * setLightState picks the arrow image and visibility from a color code and a direction code, then
 * passes the same color and time to setLightTime, which tints, resizes and fills the countdown.
 * yellowBlink starts a separate Handler loop that flips the arrow and hides the text on a
 * one-second beat. Both paths write the same two views, so whichever runs last decides what shows.
 * The child views are looked up only in the two-argument constructor.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.apkfuns.logutils.LogUtils;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.presenter.map_.LightUtil;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.DensityUtil;

public class LightView_ extends ConstraintLayout {
    /**
     * Upper bound on blinkCnt: a run stops once blinkCnt exceeds it, so with 5 the arrow is shown
     * six times. It is static, so every instance shares it.
     */
    private static int BLINT_COUNT = 5;
    private int bgColor;
    private final Context context;
    Handler yellowBlinkHandler;
    private ConstraintLayout lightImgContent;
    private ConstraintLayout lightNumContent;
    private TextView lightLengthTxt;
    private ImageView lightArrowImg;
    private int type;
    /**
     * Delay in milliseconds between one blink phase and the next.
     */
    private final int blinkWaitTime = 1000;
    /**
     * Keeps the last value given to setLightTextSize; setLightTime sizes the text from the view's
     * own bounds instead of reading this.
     */
    private int textSize = 0;
    /**
     * The what code of the next blink message (0 hides, 1 shows). It is not reset when a run ends,
     * so a run that stops after a show leaves 1 here and the next run begins with a show.
     */
    private int yellowBlinkType = 0;
    /**
     * Counts show phases in the current run; set back to 0 when the run ends.
     */
    private int blinkCnt = 0;
    /**
     * True while a blink run is scheduled; yellowBlink checks it so that a second run cannot
     * interleave messages with the first.
     */
    private boolean ismYellowBlinkOn = false;

    public LightView_(Context context) {
        super(context);
        this.yellowBlinkHandler = new Handler() {
            // Alternates hiding (0) and showing (1) the arrow until BLINT_COUNT blinks are done
            @Override
            public void handleMessage(Message msg) {
                // The hide phase also hides the countdown, but the show phase brings back only the
                // arrow, so the text stays hidden after a run until setLightState or setLightTime
                // makes it visible.
                switch (msg.what) {
                    case 0:
                        LightView_.this.lightArrowImg.setVisibility(View.INVISIBLE);
                        LightView_.this.lightLengthTxt.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        LightView_.this.lightArrowImg.setVisibility(View.VISIBLE);
                        // A type of 2, as passed to yellowBlink, picks the left yellow arrow; any
                        // other value picks the right one.
                        if (LightView_.this.type == 2) {
                            LightView_.this.lightArrowImg.setImageResource(R.mipmap.turn_left_yellow);
                        } else {
                            LightView_.this.lightArrowImg.setImageResource(R.mipmap.turn_right_yellow);
                        }
                        LightView_.this.blinkCnt++;
                        break;
                }
                // Trace with BLINT_COUNT 5: messages 0, 1, 0, 1 and so on are posted one second
                // apart. After the sixth show blinkCnt is 6, the check fails and the loop ends
                // with the arrow visible.
                if (LightView_.this.blinkCnt <= LightView_.BLINT_COUNT) {
                    LightView_.this.yellowBlinkType = LightView_.this.yellowBlinkType == 1 ? 0 : 1;
                    LightView_.this.yellowBlinkHandler.sendEmptyMessageDelayed(LightView_.this.yellowBlinkType, blinkWaitTime);
                } else {
                    LightView_.this.blinkCnt = 0;
                    LightView_.this.ismYellowBlinkOn = false;
                }
                super.handleMessage(msg);
            }
        };
        this.context = context;
    }

    public LightView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds the same blink loop as the one-argument constructor, so the two copies must be
        // changed together.
        this.yellowBlinkHandler = new Handler() {
            // Alternates hiding (0) and showing (1) the arrow until BLINT_COUNT blinks are done
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        LightView_.this.lightArrowImg.setVisibility(View.INVISIBLE);
                        LightView_.this.lightLengthTxt.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        LightView_.this.lightArrowImg.setVisibility(View.VISIBLE);
                        if (LightView_.this.type == 2) {
                            LightView_.this.lightArrowImg.setImageResource(R.mipmap.turn_left_yellow);
                        } else {
                            LightView_.this.lightArrowImg.setImageResource(R.mipmap.turn_right_yellow);
                        }
                        LightView_.this.blinkCnt++;
                        break;
                }
                if (LightView_.this.blinkCnt <= LightView_.BLINT_COUNT) {
                    LightView_.this.yellowBlinkType = LightView_.this.yellowBlinkType == 1 ? 0 : 1;
                    LightView_.this.yellowBlinkHandler.sendEmptyMessageDelayed(LightView_.this.yellowBlinkType, blinkWaitTime);
                } else {
                    LightView_.this.blinkCnt = 0;
                    LightView_.this.ismYellowBlinkOn = false;
                }
                super.handleMessage(msg);
            }
        };
        this.context = context;
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which is why the lookups below go through it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_nav_light_, this, true);
        this.lightImgContent = (ConstraintLayout) view.findViewById(R.id.lightImgContent);
        this.lightNumContent = (ConstraintLayout) view.findViewById(R.id.lightNumContent);
        this.lightArrowImg = (ImageView) view.findViewById(R.id.lightArrowImg);
        this.lightLengthTxt = (TextView) view.findViewById(R.id.lightLengthTxt);
        this.lightLengthTxt.setTypeface(ResourcesCompat.getFont(context, R.font.arialn), Typeface.BOLD);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Skins other than WHITE and BLACK leave the current backgrounds as they are.
     */
    public void setViewSkin(ExtrasContacts.Skin theme) {
        if (theme == ExtrasContacts.Skin.WHITE) {
            setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_trafficlight_white));
            this.lightNumContent.setBackgroundColor(getResources().getColor(R.color.white));
            this.lightImgContent.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_new_dash_light_arrow_day));
        } else if (theme == ExtrasContacts.Skin.BLACK) {
            setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_trafficlight));
            this.lightNumContent.setBackgroundColor(getResources().getColor(R.color.black));
            this.lightImgContent.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_new_dash_light_arrow_night));
        }
    }

    public void setViewModel(boolean isFullScreen) {
        // Only the device model decides the size: a model name containing JS01 gets 24 sp and any
        // other gets 35 sp, whatever isFullScreen is.
        if (Build.MODEL.contains("JS01")) {
            this.lightLengthTxt.setTextSize(24.0f);
        } else {
            this.lightLengthTxt.setTextSize(35.0f);
        }
    }

    /**
     * The size applies at once, but setLightTime replaces it whenever the text view already has a
     * nonzero size.
     */
    public void setLightTextSize(int textSize) {
        this.textSize = textSize;
        this.lightLengthTxt.setTextSize(textSize);
    }

    /**
     * Color 0 or 5 selects red arrows, 1 or 4 yellow, 2 green, and 3 hides the arrow and text.
     * Direction 2, 4 and 6 pick the left, right and U-turn images; other directions keep the
     * previous image, and with color 3 they also keep the previous visibility. Unlisted colors
     * change nothing here.
     */
    public void setLightState(int color, int timeLength, int direction) {
        switch (color) {
            case 0:
            case 5:
                this.lightArrowImg.setVisibility(View.VISIBLE);
                this.lightLengthTxt.setVisibility(View.VISIBLE);
                if (direction == 2) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_left_red);
                } else if (direction == 4) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_right_red);
                } else if (direction == 6) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_around_red);
                }
                break;
            case 1:
                this.lightLengthTxt.setVisibility(View.VISIBLE);
                this.lightArrowImg.setVisibility(View.VISIBLE);
                if (direction == 2) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_left_yellow);
                } else if (direction == 4) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_right_yellow);
                } else if (direction == 6) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_around_yellow);
                }
                break;
            case 2:
                this.lightLengthTxt.setVisibility(View.VISIBLE);
                this.lightArrowImg.setVisibility(View.VISIBLE);
                if (direction == 2) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_left_green);
                } else if (direction == 4) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_right_green);
                } else if (direction == 6) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_around_green);
                }
                break;
            case 3:
                if (direction == 5 || direction == 2 || direction == 4 || direction == 6) {
                    this.lightArrowImg.setVisibility(View.INVISIBLE);
                    this.lightLengthTxt.setVisibility(View.INVISIBLE);
                    break;
                }
                break;
            case 4:
                this.lightArrowImg.setVisibility(View.VISIBLE);
                this.lightLengthTxt.setVisibility(View.VISIBLE);
                if (direction == 2) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_left_yellow);
                } else if (direction == 4) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_right_yellow);
                } else if (direction == 6) {
                    this.lightArrowImg.setImageResource(R.mipmap.turn_around_yellow);
                }
                break;
        }
        // Runs for every color, so the countdown is refilled even while the arrow is hidden. For
        // colors 4 and 5 it hides the text that the branch above just showed.
        setLightTime(timeLength, color);
    }

    /**
     * Colors 0, 1 and 2 show the countdown in red, yellow or green, and 4 and 5 hide it. Color 3
     * and any other value keep the current visibility and tint. The text itself is set in every
     * case.
     */
    public void setLightTime(int time, int color) {
        switch (color) {
            case 0:
                this.lightLengthTxt.setVisibility(View.VISIBLE);
                this.lightLengthTxt.setTextColor(ContextCompat.getColor(this.context, R.color.nav_red));
                break;
            case 1:
                this.lightLengthTxt.setVisibility(View.VISIBLE);
                this.lightLengthTxt.setTextColor(ContextCompat.getColor(this.context, R.color.nav_yellow));
                break;
            case 2:
                this.lightLengthTxt.setVisibility(View.VISIBLE);
                this.lightLengthTxt.setTextColor(ContextCompat.getColor(this.context, R.color.nav_green));
                break;
            case 4:
            case 5:
                this.lightLengthTxt.setVisibility(View.INVISIBLE);
                break;
        }
        String lengthStr = LightUtil.getLightNum(time);
        // Before the first layout, width and height are 0, so the current size is kept.
        int maxWidth = Math.min(this.lightLengthTxt.getWidth(), this.lightLengthTxt.getHeight());
        // The smaller side of the text view, converted to sp, is the starting font size.
        int autoSize = DensityUtil.px2sp(this.context, maxWidth);
        try {
            int length = Integer.parseInt(lengthStr);
            // Values over 99 take 15 sp off and shorter ones take 10 sp off, each only when the
            // start exceeds that amount. For example, a 40 sp box gives 25 sp for 120 and 30 sp
            // for 45.
            if (length > 99) {
                if (autoSize > 15) {
                    autoSize -= 15;
                }
            } else if (autoSize > 10) {
                autoSize -= 10;
            }
        } catch (Exception e) {
            LogUtils.e("获取自定义字号异常");
        }
        if (maxWidth > 0) {
            this.lightLengthTxt.setTextSize(autoSize);
        }
        this.lightLengthTxt.setText(lengthStr);
    }

    /**
     * The synchronized method and the ismYellowBlinkOn check make a call during a running loop do
     * nothing, so the type of that run is kept.
     */
    public synchronized void yellowBlink(int type) {
        if (this.ismYellowBlinkOn) {
            return;
        }
        this.type = type;
        this.ismYellowBlinkOn = true;
        // sendEmptyMessageAtTime takes an absolute uptime, and 1000 ms after boot has already
        // passed, so the first phase runs as soon as the looper reaches it. Its what is whatever
        // yellowBlinkType was left at.
        this.yellowBlinkHandler.sendEmptyMessageAtTime(this.yellowBlinkType, 1000L);
    }
}
