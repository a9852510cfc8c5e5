/*
 * Draws a speed ruler: a coloured highlight stripe inside a rounded frame, major and half ticks,
 * number labels, and a marker for the current value. onLayout calls initSizes, which derives the
 * ruler line, its length and the offsets that depend on flip mode. onDraw then runs four passes in
 * a fixed order (labels, stripe, ticks, pointer), so each pass paints over the ones before it.
 * With displayType 0 every value's Y is taken from the dial geometry set by initXYRadius, so the
 * ticks line up with a dial; otherwise valueToNum maps values linearly along the line. Setters
 * change shared fields and invalidate, and only some of them rerun initSizes.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;

import java.util.ArrayList;
import java.util.List;

public class RulerView extends View implements ExtrasContacts {

    /**
     * 0 selects the dial-aligned passes, whose names end in an underscore; any other value selects
     * the linear passes.
     */
    private int displayType = 0;//0:b , 1:s

    public int getDisplayType() {
        return displayType;
    }

    public int getDashBoardMaxSpeed() {
        return dashBoardMaxSpeed;
    }

    public void setDashBoardMaxSpeed(int dashBoardMaxSpeed) {
        this.dashBoardMaxSpeed = dashBoardMaxSpeed;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }


    /**
     * Speed that reaches the end of the 270-degree sweep in getArcPoint; it divides 270, so it
     * must be nonzero.
     */
    private int dashBoardMaxSpeed = 180;// 仪表盘最大速度
    private int mMeasureTextSize; // 刻度字体大小
    private int mStartNumber;    // 起始刻度
    private int mMaxNumber;    // 终点刻度


    /**
     * Any nonzero value counts as reverse: initSizes negates the tick, label and pointer lengths,
     * and the dial passes put the stripe against the right edge.
     */
    private int mFlipMode = 0;   // 定义翻转-0正向-1逆向

    /**
     * In pixels; initSizes removes it from both ends of the line and valueToNum adds it back.
     */
    private float mPadding = 20; // 边距
    /**
     * Stays 0 until setmStripeWidth converts a dp value; Android draws a zero stroke width as a
     * one-pixel hairline.
     */
    private float mStripeWidth;   // 色带宽度
    private int mProjectionWidth = 4;     // 信号指向线宽度
    private int mTextColor;    // 文本颜色
    private float mScaleLength; // 刻度长度
    private float mTextmLength = 0;
    /**
     * 0 runs the line vertically through the horizontal centre; any other value runs it
     * horizontally through the vertical centre.
     */
    private int mModeType;


    private float mLineStartX; // 线起始x
    private float mLineStartY; // 线起始y
    private float mLineEndX; // 线结束x
    private float mLineEndY; // 线结束y

    /**
     * Line length in pixels; valueToNum scales values onto it and drawStripe clamps highlight ends
     * to it.
     */
    private float mLength;   // 两个限制点之间的长度

    /**
     * 定义画笔
     */
    private Paint mPaintLine;     // 信号指向线画笔
    private Paint mPaintRect;   // 色带外边框画笔
    private Paint mPaintText;   // 刻度文字画笔
    private Paint mPaintStripe;   // 色带画笔
    private Paint mPaintSubValue;
    private Paint mPaintValue;
    private Paint mPaintPointer;      // 指针画笔

    /**
     * Drawn in list order, so later entries cover earlier ones; start and length are ruler values,
     * not pixels.
     */
    private List<RulerHighlight> mStripeHighlight = new ArrayList<>();   // 色带高亮区段

    /**
     * Count of 10-unit steps; the tick and label loops run from 0 to this value inclusive.
     */
    private float mMeasureNum;    // 刻度数

    private int mValue;

    /**
     * Half the stripe width, signed so the linear stripe lies left of the line in forward mode and
     * right of it in reverse.
     */
    private float mFlipNumer;       // 翻转系数
    private float mPointLength;   // 指针顶点

    private int mMeasureColor;
    /**
     * 下面是仪表盘参数
     */
    private float mCenterX = 1;    // 圆心x
    private float mCenterY = 1;     // 圆心y

    private int radius = 1;

    private int mBgColor;

    private float mPointLength1,
            mPointLength2;
    private int mLeftX = 5;

    /**
     * Gap in pixels between the view edge and the stripe in the dial passes; setSpacing changes it
     * without redrawing.
     */
    float spacing = 20;
    /**
     * Field initializers run after the View super constructor, so getResources already works here.
     */
    int highLightColor = getResources().getColor(R.color.white_gray);
    private Context context;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RulerView, defStyleAttr, 0);
        mStartNumber = typedArray.getInteger(R.styleable.RulerView_ruler_start_number, 0);
        mMaxNumber = typedArray.getInteger(R.styleable.RulerView_ruler_max_number, 90);
        mModeType = typedArray.getInt(R.styleable.RulerView_ruler_mode_type, 0);
        mTextColor = typedArray.getColor(R.styleable.RulerView_ruler_text_color, Color.BLACK);
        mMeasureColor = typedArray.getColor(R.styleable.RulerView_ruler_measure_color, Color.BLACK);
        mMeasureTextSize = typedArray.getDimensionPixelSize(R.styleable.RulerView_ruler_measure_text_size, spToPx(10));
        mBgColor = typedArray.getColor(R.styleable.RulerView_ruler_bg_color, Color.TRANSPARENT);

        typedArray.recycle();

        // Must follow the attribute reads, because the paints take mTextColor and mMeasureTextSize
        // when they are created.
        initObjects();  // 初始化对象
    }

    /**
     * Sets the dial that the dial passes project onto; it does not invalidate.
     */
    public void initXYRadius(float centerX, float centerY, int radius) {
        mCenterX = centerX;
        mCenterY = centerY;
        this.radius = radius;
    }

    /**
     * Angle = 135 + speed * 270 / dashBoardMaxSpeed. With the default maximum of 180, speed 0
     * gives 135 degrees, 30 gives 180 (Y equals the centre), and 80 gives 255 (Y about 0.97 radius
     * above the centre). Callers use only the Y.
     */
    private float[] getArcPoint(int speed) {
        float v = 270f / dashBoardMaxSpeed;// 270/180
        float v1 = speed * v + 135;
        return getCoordinatePoint(radius, v1);
    }

    private float[] getArcPoint(float speed) {
        float v = 270f / dashBoardMaxSpeed;// 270/180
        float v1 = speed * v + 135;
        return getCoordinatePoint(radius, v1);
    }


    /**
     * 初始化对象
     */
    private void initObjects() {
        // The draw methods reset the text and tick colours from mTextColor, so a skin change
        // reaches them on the next draw.
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(mTextColor);
        mPaintText.setTextSize(mMeasureTextSize);
        mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);

        mPaintPointer = new Paint();
        mPaintPointer.setAntiAlias(true);
        mPaintPointer.setStrokeWidth(dpToPx(13));   // 默认为13dp

        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setStrokeWidth(mProjectionWidth);

        mPaintStripe = new Paint();
        mPaintStripe.setAntiAlias(true);
        mPaintStripe.setStyle(Paint.Style.STROKE);
        // The stripe is drawn as a thick line, so the stroke width is the stripe width;
        // setStripeHighlightColorAndRange copies mStripeWidth into it again.
        mPaintStripe.setStrokeWidth(mStripeWidth);

        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);
        mPaintRect.setStyle(Paint.Style.STROKE);
        mPaintRect.setStrokeWidth(dpToPx(2));
        mPaintRect.setStrokeJoin(Paint.Join.ROUND);


        mPaintValue = new Paint();
        mPaintValue.setAntiAlias(true);
        mPaintValue.setColor(mTextColor);
        mPaintValue.setStyle(Paint.Style.STROKE);
        mPaintValue.setTextAlign(Paint.Align.CENTER);
        mPaintValue.setStrokeCap(Paint.Cap.ROUND);// 线帽

        mPaintValue.setStrokeWidth(3);

        mPaintSubValue = new Paint();
        mPaintSubValue.setAntiAlias(true);
        mPaintSubValue.setColor(mTextColor);
        mPaintSubValue.setStyle(Paint.Style.STROKE);
        mPaintSubValue.setTextAlign(Paint.Align.CENTER);
        mPaintSubValue.setStrokeWidth(2);
    }

    /**
     * The geometry depends on the current width and height, so it is recomputed on every layout
     * pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initSizes();
    }

    /**
     * 初始化尺寸
     */
    private void initSizes() {
        int height = getHeight();
        int width = getWidth();

        // 初始化点的坐标
        if (mModeType == 0) {
            // Example: a view 400 pixels high with mPadding 20 gives mLength 360 and a line from y
            // 20 to y 380.
            mLength = height - mPadding * 2;
            mLineStartX = width / 2;
            mLineStartY = mPadding;
            mLineEndX = width / 2;
            mLineEndY = height - mPadding;
        } else {
            mLength = width - mPadding * 2;
            mLineStartX = 0;
            mLineStartY = height / 2;
            mLineEndX = width - mPadding;
            mLineEndY = height / 2;
        }
        // Integer division: ranges of 90 and of 95 both give 9, so any remainder gets no tick.
        mMeasureNum = (mMaxNumber - mStartNumber) / 10;

        // 刻度长度初始化
        if (mFlipMode == 0) {
            // Forward lengths are positive and reverse lengths negative, so ticks, labels and the
            // pointer always point away from the stripe; mPointLength is 0 in both modes, which
            // keeps the pointer tip on the line.
            mFlipNumer = -mStripeWidth / 2;
            mScaleLength = dpToPx(12);
            mTextmLength = dpToPx(9);
            mPointLength = dpToPx(0);
            mPointLength1 = dpToPx(70);
            mPointLength2 = dpToPx(24);
        } else {
            mFlipNumer = mStripeWidth / 2;
            mScaleLength = -dpToPx(12);
            mTextmLength = -dpToPx(9) - dpToPx(8) * 2;
            mPointLength = -dpToPx(0);
            mPointLength1 = -dpToPx(70);
            mPointLength2 = -dpToPx(24);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBgColor != Color.TRANSPARENT) {
            canvas.drawColor(mBgColor);
        }
        // In both branches the stripe is drawn after the labels, so it covers any label it
        // overlaps; the pointer is drawn last and stays on top.
        if (displayType == 0) {
            drawText_(canvas);
            drawStripe_(canvas); // 绘制色带
            drawMeasures_(canvas);// 绘制刻度
            drawPointer_(canvas);// 绘制指针
        } else {
            drawText(canvas);
            drawStripe(canvas); // 绘制色带
            drawMeasures(canvas);// 绘制刻度
            drawPointer(canvas);// 绘制指针
        }
    }

    /**
     * 按圆弧坐标绘制色带
     */
    private void drawStripe_(Canvas canvas) {
        // Forward mode places the stripe spacing pixels from the left edge, reverse mode spacing
        // pixels from the right edge.
        float left = 0;
        float right;

        if (mFlipMode == 0) {
            left = spacing;
            right = left + mStripeWidth;
        } else {
            left = getWidth() - spacing - mStripeWidth;
            right = getWidth() - spacing;
        }

        float top = mLineStartX + mFlipNumer;
        float bottom = mLineStartX + mFlipNumer;

        float padding = mPaintStripe.getStrokeWidth();
        float pading = mPaintStripe.getStrokeWidth() / 2;
        for (int i = 0; i < mStripeHighlight.size(); i++) {
            RulerHighlight data = mStripeHighlight.get(i);
            if (data.getmColor() == 0 || data.getmLength() == 0) {
                continue;
            }
            // Highlights with colour 0 or zero length were skipped just above. The end is clamped
            // to mLength and then to 80, the top of this frame: start 70 and length 30 give 100,
            // which becomes 80.
            float done = data.getmStart() + data.getmLength(); // 超过最大值按最大值画，
            if (data.getmStart() + data.getmLength() > mLength) {
                done = (int) mLength;
            }
            if (done >= 80) {
                done = 80;
            }
            if (mFlipMode == 0) {
                // Both ends are projected through the dial, and the line runs down the centre of
                // the stripe; left already carries the side, so both branches use the same x
                // formula.
                float[] sp = getArcPoint(data.getmStart());
                float v = sp[1];
                float[] ep = getArcPoint(done);
                float v1 = ep[1];
                float x = left + mStripeWidth / 2;
                mPaintStripe.setColor(data.getmColor());
                canvas.drawLine(x, v, x, v1, mPaintStripe);

            } else {
                float[] sp = getArcPoint(data.getmStart());
                float v = sp[1];
                float[] ep = getArcPoint(done);
                float v1 = ep[1];
                float x = left + mStripeWidth / 2;
                mPaintStripe.setColor(data.getmColor());
                canvas.drawLine(x, v, x, v1, mPaintStripe);
            }
        }

        // The frame runs from the dial Y of 80 down to that of 0; with the default maximum these
        // lie above and below the centre, so top is less than bottom.
        float[] s = getArcPoint(80);
        float v = s[1];
        float[] e = getArcPoint(0);
        float v1 = e[1];
        RectF rectF = new RectF(left, v, right, v1);
        // Devices whose Build.MODEL contains either string get a 5-pixel corner radius; every
        // other device gets 10.
        if (Build.MODEL.contains("JS01") || Build.MODEL.contains("JS02")) {
            canvas.drawRoundRect(rectF, 5, 5, mPaintRect);
        } else {
            canvas.drawRoundRect(rectF, 10, 10, mPaintRect); // 色带外框
        }
    }


    /**
     * 绘制色带
     */
    private void drawStripe(Canvas canvas) {
        // The stripe is one stroke width wide, centred on the line shifted by mFlipNumer.
        // Highlights are drawn only in the vertical layout, but the frame is drawn in both
        // layouts.
        float left = mLineStartX + mFlipNumer - mPaintStripe.getStrokeWidth() / 2;
        float right = left + mPaintStripe.getStrokeWidth();
        for (int i = 0; i < mStripeHighlight.size(); i++) {
            RulerHighlight data = mStripeHighlight.get(i);
            if (data.getmColor() == 0 || data.getmLength() == 0) {
                continue;
            }
            float done = data.getmStart() + data.getmLength(); // 超过最大值按最大值画，
            if (data.getmStart() + data.getmLength() > mLength) {
                done = (int) mLength;
            }
            // Second clamp to mMaxNumber; valueToNum then caps every value at 90.
            if (done >= mMaxNumber) {
                done = mMaxNumber;
            }
            if (mModeType == 0) {
                float start = valueToNum(data.getmStart());
                float toDegree = valueToNum(done);
                float x = mLineStartX + mFlipNumer;
                mPaintStripe.setColor(data.getmColor());
                canvas.drawLine(x, start, x, toDegree, mPaintStripe);
            }
        }
        canvas.drawRoundRect(new RectF(left, valueToNum(mMaxNumber), right, valueToNum(0)), 10, 10, mPaintRect); // 色带外框
    }

    /**
     * 按圆弧坐标绘制刻度
     */
    private void drawMeasures_(Canvas canvas) {
        // Only the vertical layout draws these ticks: a major tick at the dial Y of i*10 and a
        // half tick at i*10+5.
        for (int i = 0; i <= mMeasureNum; i++) {
            mPaintSubValue.setColor(mTextColor);
            int value = 0;
            if (mModeType == 0) {
                value = i * 10;
                float temp = getArcPoint(value)[1];
                value += 5;
                float startX = 0;
                float stopX = 0;
                if (mFlipMode == 0) {
                    startX = mStripeWidth + spacing;
                    stopX = startX + mScaleLength;
                } else {
                    // In reverse mode mScaleLength is negative, so startX is 12dp left of the
                    // stripe and stopX falls on the stripe's left edge.
                    startX = getWidth() - spacing - mStripeWidth + mScaleLength;
                    stopX = startX - mScaleLength;
                }
                if (i == 6 || i == 8) {
                    mPaintValue.setColor(getResources().getColor(R.color.spd_measure_red));
                } else {
                    mPaintValue.setColor(mTextColor);
                }
                mPaintValue.setColor(mTextColor);
                // 数字刻度
                if (mFlipMode == 0) {
                    canvas.drawLine(startX + 1, temp, stopX, temp, mPaintValue);
                } else {
                    canvas.drawLine(startX, temp, stopX, temp, mPaintValue);
                }

                // 分刻度
                if (i < 8) {
                    // With i up to 7, half ticks stop at 75, inside the frame that ends at 80.
                    float temp2 = getArcPoint(value)[1];

                    float c1X = 0;
                    float c2X = 0;
                    if (mFlipMode == 0) {
                        c1X = mStripeWidth + spacing;
                        c2X = c1X + mScaleLength / 2;
                    } else {
                        c1X = getWidth() - spacing - mStripeWidth + mScaleLength / 2;
                        c2X = c1X - mScaleLength / 2;
                    }
                    canvas.drawLine(c1X, temp2, c2X, temp2, mPaintSubValue);
                }
            }
        }
    }

    /**
     * 绘制刻度
     */
    private void drawMeasures(Canvas canvas) {
        for (int i = 0; i <= mMeasureNum; i++) {
            mPaintSubValue.setColor(mTextColor);
            int value = 0;
            if (mModeType == 0) {
                value = i * 10;
                float temp = valueToNum(value);
                float startX = mLineStartX;
                // The first and last major ticks start 5 pixels further toward the stripe side:
                // leftward in forward mode, rightward in reverse.
                if (i == 9 || i == 0) {
                    if (mFlipMode == 0) {
                        startX = startX - 5;
                    } else {
                        startX = startX + 5;
                    }
                }
                float stopX = mLineStartX + mScaleLength;
                // 数字刻度
                if (i == 6 || i == 8) {
                    // The ticks at 60 and 80 (i of 6 and 8) take the red measure colour.
                    mPaintValue.setColor(this.getResources().getColor(R.color.spd_measure_red));
                } else {
                    mPaintValue.setColor(mTextColor);
                }
                if (mFlipMode == 0) {
                    canvas.drawLine(startX + 1, temp, stopX, temp, mPaintValue);
                } else {
                    canvas.drawLine(startX - 1, temp, stopX, temp, mPaintValue);
                }

                // 分刻度
                if (i < 9) {
                    float temp2 = valueToNum(value + 5);
                    canvas.drawLine(mLineStartX, temp2, mLineStartX + mScaleLength / 2, temp2, mPaintSubValue);
                }
            } else {
                // In the horizontal layout valueToNum returns an x. It counts down from mLength +
                // mPadding, so 0 lands at width minus mPadding and larger values lie further left.
                value = i * 10;
                float temp = valueToNum(value);
                canvas.drawLine(temp, mLineStartY, temp, mLineStartY + mScaleLength, mPaintValue);
                if (i < 9) {
                    float temp2 = valueToNum(value + 5);
                    canvas.drawLine(temp2, mLineStartY, temp2, mLineStartY + mScaleLength / 2, mPaintSubValue);
                }
            }
        }
    }

    /**
     * 按圆弧坐标绘制刻度文字
     */
    private void drawText_(Canvas canvas) {
        // Adding a third of the text size lowers the baseline so the digits sit roughly centred on
        // the tick's dial Y.
        int value = 0;
        float padding = dpToPx(15);
        mPaintText.setColor(mTextColor);
        for (int i = 0; i <= mMeasureNum; i++) {
            float x = 0f;
            if (mFlipMode == 0) {
                value = i * 10;
                float temp = getArcPoint(value)[1] + mMeasureTextSize / 3;
                x = mStripeWidth + spacing + padding;
                canvas.drawText(String.valueOf(value), x, temp, mPaintText);
            } else {
                value = i * 10;
                float temp = getArcPoint(value)[1] + mMeasureTextSize / 3;
                x = getWidth() - spacing - mStripeWidth + mScaleLength - padding;
                // The one-digit 0 gets two leading spaces, which moves its digit right, nearer to
                // where the two-digit labels end.
                if (i == 0) {
                    canvas.drawText("  " + String.valueOf(value), x, temp, mPaintText);
                } else {
                    canvas.drawText(String.valueOf(value), x, temp, mPaintText);
                }
            }
        }
    }

    /**
     * 绘制刻度文字
     */
    private void drawText(Canvas canvas) {
        mPaintText.setColor(mTextColor);
        for (int i = 0; i <= mMeasureNum; i++) {
            int value = 0;
            if (mModeType == 0) {
                if (mFlipMode == 0) {
                    value = i * 10;
                    float temp = valueToNum(value) + mMeasureTextSize / 3;
                    float x = mLineStartX + mTextmLength + 7;
                    canvas.drawText(String.valueOf(value), x, temp, mPaintText);
                } else {
                    value = i * 10;
                    float temp = valueToNum(value) + mMeasureTextSize / 3;
                    // In reverse mode mTextmLength is -25dp, so the label starts 25dp plus 3
                    // pixels left of the line and runs rightward toward it.
                    float x = mLineStartX + (mTextmLength - 3);
                    if (i == 0) {
                        canvas.drawText("  " + String.valueOf(value), x, temp, mPaintText);
                    } else {
                        canvas.drawText(String.valueOf(value), x, temp, mPaintText);
                    }
                }
            }
        }
    }

    /**
     * 指针
     */
    private void drawPointer(Canvas canvas) {
        // A filled triangle with its tip on the line at the value's Y and a 14dp-tall base 70dp
        // away, away from the stripe. Example: range 0 to 90, mLength 360, mPadding 20, value 45
        // puts the tip at y 200.
        float valueToNum = valueToNum(mValue);
        float pointX2 = mLineStartX + mPointLength;
        float pointY2 = valueToNum;
        float pointX3 = mLineStartX + mPointLength1;
        float pointY3 = valueToNum - dpToPx(7);
        float pointX4 = mLineStartX + mPointLength1;
        float pointY4 = valueToNum + dpToPx(7);

        Path path = new Path();
        path.moveTo(pointX2, pointY2);
        path.lineTo(pointX3, pointY3);
        path.lineTo(pointX4, pointY4);
        path.close();
        Paint Tripaint = new Paint();
        Tripaint.setAntiAlias(true);
        Tripaint.setColor(mTextColor);
        Tripaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, Tripaint);
    }

    /**
     * 绘制指针
     */
    private void drawPointer_(Canvas canvas) {
        // A horizontal line at the dial Y of mValue, crossing the stripe from the outer view edge
        // to the stripe's inner edge; mValue is not clamped here, and mPaintLine's colour is set
        // only by setViewSkin.
        float[] point = getArcPoint(mValue);
        float startX = 0;
        float endX = 0;
        float startY = point[1];
        float endY = point[1];
        if (mFlipMode == 0) {
            startX = 0;
            endX = mStripeWidth + spacing;
        } else {
            startX = getWidth() - spacing - mStripeWidth;
            endX = getWidth();
        }
        canvas.drawLine(startX, startY, endX, endY, mPaintLine);
    }

    /**
     * 数值转换为坐标
     */
    private float valueToNum(float value) {

        // Caps at 90 whatever mMaxNumber is, then scales the value and flips it so larger values
        // sit nearer the top. With range 0 to 90, mLength 360 and mPadding 20: 0 gives 380, 45
        // gives 200, 90 gives 20.
        if (value > 90) {
            value = 90;
        }
        float toNum = value / (mMaxNumber - mStartNumber) * mLength;
        return mLength - toNum + mPadding;
    }


    // 设置数据
    public void setStripeHighlightColorAndRange(List<RulerHighlight> stripeHighlight) {
        // Keeps the caller's list object and appends an entry built from 0, 10 and highLightColor,
        // which is drawn last; passing the same list again appends another one.
        mStripeHighlight = stripeHighlight;
        mStripeHighlight.add(new RulerHighlight(0, 10, highLightColor));
        mPaintStripe.setStrokeWidth(mStripeWidth);
        invalidate(); // 刷新
    }

    /**
     * Only redraws: mMeasureNum and mLength are recomputed in initSizes, which runs on the next
     * layout, flip change or stripe-width change.
     */
    public void setmStartNumber(int mStartNumber) {
        this.mStartNumber = mStartNumber;
        invalidate(); // 刷新
    }

    public void setmMaxNumber(int mMaxNumber) {
        this.mMaxNumber = mMaxNumber;
        invalidate(); // 刷新
    }

    /**
     * Reruns initSizes so the signed lengths and mFlipNumer match the new side before the redraw.
     */
    public void setmFlipMode(int mFlipMode) {
        this.mFlipMode = mFlipMode;
        initSizes();
        invalidate(); // 刷新
    }

    public void setmStripeWidth(int mStripeWidth) {
        // Takes dp and stores pixels; the stripe paint's stroke width changes only when
        // setStripeHighlightColorAndRange or setViewSkin next runs.
        this.mStripeWidth = dpToPx(mStripeWidth);
        initSizes();
        invalidate(); // 刷新
    }

    public void setmMeasureTextSize(int mMeasureTextSize) {
        this.mMeasureTextSize = spToPx(mMeasureTextSize);
        mPaintText.setTextSize(this.mMeasureTextSize);
        invalidate(); // 刷新
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
        invalidate();
    }

    /**
     * Truncates toward zero: 7dp at density 1.5 gives 10.5, stored as 10 pixels.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * valueToNum reads the new padding at once, but mLength and the line ends change only when
     * initSizes next runs.
     */
    public void setmPadding(float mPadding) {
        this.mPadding = mPadding;
        invalidate();
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /**
     * WHITE sets black text with the white_gray highlight, and BLACK sets white text with
     * black_gray; any other skin keeps the colours but still replaces the highlights with a single
     * 0-to-90 band.
     */
    public void setViewSkin(Skin skin) {
        if (skin == Skin.WHITE) {
            mTextColor = 0xff000000;
            mMeasureColor = 0xff000000;
            highLightColor = getResources().getColor(R.color.white_gray);
            mPaintLine.setColor(ContextCompat.getColor(context, R.color.dash_light_line_day));
        } else if (skin == Skin.BLACK) {
            mTextColor = 0xffffffff;
            mMeasureColor = 0xffffffff;
            highLightColor = getResources().getColor(R.color.black_gray);
            mPaintLine.setColor(ContextCompat.getColor(context, R.color.dash_light_line_night));
        }
        List<RulerHighlight> rulerHighlights = new ArrayList<>();
        rulerHighlights.add(new RulerHighlight((float) 0, 90f, highLightColor));
        setStripeHighlightColorAndRange(rulerHighlights);
        invalidate();
    }

    /**
     * 计算坐标
     *
     * @param r     半径
     * @param angle 角度
     */
    public float[] getCoordinatePoint(int r, float angle) {
        // Each branch gives the centre plus r times the cosine and sine of the angle, with Y
        // growing downward: 90 degrees is straight below the centre and 270 straight above. Angles
        // over 360, which getArcPoint produces for speeds near the maximum, fall into the last
        // branch and give the same point as the angle minus 360.
        float[] point = new float[2];

        double arcAngle = Math.toRadians(angle); // 将角度转换为弧度
        if (angle < 90) {
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * r);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * r);
        } else if (angle == 90.0) {
            point[0] = mCenterX;
            point[1] = mCenterY + r;
        } else if (angle > 90 && angle < 180) {
            arcAngle = Math.PI * (180 - angle) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * r);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * r);
        } else if (angle == 180.0) {
            point[0] = mCenterX - r;
            point[1] = mCenterY;
        } else if (angle > 180 && angle < 270) {
            arcAngle = Math.PI * (angle - 180) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * r);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * r);
        } else if (angle == 270.0) {
            point[0] = mCenterX;
            point[1] = mCenterY - r;
        } else {
            arcAngle = Math.PI * (360 - angle) / 180.0;
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * r);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * r);
        }
        return point;
    }

}
