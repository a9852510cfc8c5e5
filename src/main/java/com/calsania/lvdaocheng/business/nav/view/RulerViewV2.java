/*
 * Draws a numbered scale for a value (each multiple of 10 ticked and labelled, half ticks at 5),
 * coloured highlight bands in a narrow stripe beside it, and a marker at the current value. onDraw
 * picks one of two drawing sets by displayType. With 0, a value's y is the y of a point on a dial
 * arc (getArcPoint, then getCoordinatePoint, using the center and radius from initXYRadius).
 * Otherwise valueToNum maps it linearly over the height. initSizes derives lengths and signed
 * offsets from the view size, mFlipMode and mStripeWidth, so it runs on each layout and from the
 * setters of those two fields.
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

/**
 * 尺子控件
 */
public class RulerViewV2 extends View {
    private final Context context;
    private Paint mPaintText;
    private Paint mPaintPointer;
    private Paint mPaintLine;
    private Paint mPaintRect;
    private Paint mPaintStripe;
    private Paint mPaintValue;
    private Paint mPaintSubValue;

    /**
     * Value range of the scale; mMeasureNum is derived from it only in initSizes, so a change made
     * through the setters reaches the tick count only when initSizes next runs.
     */
    private int mStartNumber;
    private int mMaxNumber;
    /**
     * 0 lays the scale along the height, with the line in the middle of the width; any other value
     * lays it along the width, with the line across the middle of the height.
     */
    private int mModeType;
    private int mTextColor;
    private int mMeasureTextSize;
    /**
     * Fallback stripe colour, used for colour codes outside the switch in drawStripe_ and for the
     * entry appended by setStripeHighlightColorAndRange; only setViewSkin sets it, so before that
     * it is 0, which is fully transparent.
     */
    int highLightColor;
    private int mBgColor;

    //游标长度
    private float mPointLength;
    /**
     * Pointer geometry in pixels: mPointLength is the x offset of the triangle tip from the scale
     * line and mPointLength1 that of its base; initSizes negates them when flipped so the triangle
     * points the other way.
     */
    private float mPointLength1;
    private float mPointLength2;
    /**
     * Half the stripe width, negative when unflipped, so the linear-mode stripe lies on the side
     * of the line away from the ticks.
     */
    private float mFlipNumer;

    //直尺坐标
    private float mLineStartX;
    private float mLineStartY;

    //直尺参数
    private float mLength;
    private float mMeasureNum;
    /**
     * Major tick length in pixels (12dp), negative when flipped so ticks and labels extend
     * leftward; half ticks use half of it.
     */
    private float mScaleLength;
    private float mTextmLength;
    /**
     * Stripe width in pixels, 0 until setmStripeWidth is called; arc-mode positions read this
     * field, while the drawn thickness comes from mPaintStripe's stroke.
     */
    private float mStripeWidth;
    /**
     * Stroke width in pixels of mPaintLine, the arc-mode value line.
     */
    private int mProjectionWidth= 4;

    //直尺高亮参数
    private List<RulerHighlight> mStripeHighlight = new ArrayList<>();//尺子即将滑动的路的颜色
    private int mFlipMode = 0;//翻转模式,0为默认
    /**
     * Top and bottom inset in pixels of the linear scale: valueToNum adds it once, and initSizes
     * takes it twice off the length.
     */
    private float mPadding = 20;//起始结束位置的偏差，目前让每个pointer刻度显示完整
    private int mValue;//当前值

    /**
     * Dial center and radius in pixels for getCoordinatePoint. With these defaults every arc-mode
     * y lies between 0 and 2, so the arc-mode scale collapses until initXYRadius is called.
     */
    private float mCenterX = 1, mCenterY = 1;
    private int radius =1;
    /**
     * Gap in pixels between the view edge and the stripe in arc mode: on the left when unflipped,
     * on the right when flipped.
     */
    float spacing=20;
    /**
     * displayType 0 selects the arc-mapped drawing methods. dashBoardMaxSpeed is the value that
     * reaches the end of the 270° sweep in getArcPoint; 0 would make every angle infinite or
     * undefined.
     */
    private int displayType=0;public void setDashBoardMaxSpeed(int dashBoardMaxSpeed) {
        this.dashBoardMaxSpeed = dashBoardMaxSpeed;
    }private int dashBoardMaxSpeed = 180;

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public RulerViewV2(Context context) {
        this(context, null);
    }

    public RulerViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Styled attributes are read before initObjects because the paints copy mTextColor and
     * mMeasureTextSize when they are created.
     */
    public RulerViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        //初始化参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RulerView, defStyleAttr, 0);
        // The defaults are range 0 to 90, vertical mode, black 10sp text and a transparent background.
        mStartNumber = typedArray.getInteger(R.styleable.RulerView_ruler_start_number, 0);
        mMaxNumber = typedArray.getInteger(R.styleable.RulerView_ruler_max_number, 90);
        mModeType = typedArray.getInt(R.styleable.RulerView_ruler_mode_type, 0);
        mTextColor = typedArray.getColor(R.styleable.RulerView_ruler_text_color, Color.BLACK);
        mMeasureTextSize = typedArray.getDimensionPixelSize(R.styleable.RulerView_ruler_measure_text_size, spToPx(10));
        mBgColor = typedArray.getColor(R.styleable.RulerView_ruler_bg_color, Color.TRANSPARENT);
        typedArray.recycle();


        //初始化对象
        initObjects();
    }

    /**
     * Sets the dial geometry used by every arc-mode position; it does not invalidate, so the
     * change shows at the next draw.
     */
    public void initXYRadius(float mCenterX, float mCenterY, int radius1) {
        this.mCenterX = mCenterX;
        this.mCenterY = mCenterY;
        this.radius = radius1;
    }

    /**
     * Maps a value to a dial angle of 135° plus the value's share of a 270° sweep, so 0 sits at
     * 135° and dashBoardMaxSpeed at 405°. With the default 180, a value of 90 gives 270° (straight
     * above the center) and 80 gives 255°, which is y = centerY − 0.966·radius. Callers use only
     * the y, so values above half the maximum turn back down.
     */
    private float[] getArcPoint(int speed) {
        float v = (270F / dashBoardMaxSpeed) * speed;
        v = 135F + v;
        return getCoordinatePoint(radius, v);
    }
    /**
     * Same mapping for fractional values; drawStripe_ uses it for the clamped band end.
     */
    private float[] getArcPoint(float speed) {
        float v = (270F / dashBoardMaxSpeed) * speed;
        v = 135F + v;
        return getCoordinatePoint(radius, v);
    }

    /**
     * Text and tick paints get their colour again in each draw call, so a later mTextColor change
     * from setViewSkin reaches them.
     */
    private void initObjects() {
        //数字
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(mTextColor);
        mPaintText.setTextSize(mMeasureTextSize);
        mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);

        //pointer
        mPaintPointer = new Paint();
        mPaintPointer.setAntiAlias(true);
        mPaintPointer.setStrokeWidth(dpToPx(13));


        //游标线
        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setStrokeWidth(mProjectionWidth);

        //直尺高亮长度
        mPaintStripe = new Paint();
        mPaintStripe.setAntiAlias(true);
        mPaintStripe.setStyle(Paint.Style.STROKE);
        // mStripeWidth is still 0 here; setStripeHighlightColorAndRange applies the real width
        // later.
        mPaintStripe.setStrokeWidth(mStripeWidth);

        //直尺长方形
        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);
        mPaintRect.setStyle(Paint.Style.STROKE);
        mPaintRect.setStrokeWidth(dpToPx(2));
        mPaintRect.setStrokeJoin(Paint.Join.ROUND);

        //主刻度
        mPaintValue = new Paint();
        mPaintValue.setAntiAlias(true);
        mPaintValue.setColor(mTextColor);
        mPaintValue.setStyle(Paint.Style.STROKE);
        mPaintValue.setTextAlign(Paint.Align.CENTER);
        mPaintValue.setStrokeCap(Paint.Cap.ROUND);
        mPaintValue.setStrokeWidth(3);

        //中间scale刻度
        mPaintSubValue = new Paint();
        mPaintSubValue.setAntiAlias(true);
        mPaintSubValue.setColor(mTextColor);
        mPaintSubValue.setStyle(Paint.Style.STROKE);
        mPaintSubValue.setTextAlign(Paint.Align.CENTER);
        mPaintSubValue.setStrokeWidth(2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes depend on width and height, so they are recomputed on every layout pass.
        initSizes();
    }

    private void initSizes() {
        int mHeight = getHeight();
        int mWidth = getWidth();

        if (mModeType == 0) {
            // Example: a height of 400 and padding of 20 give a length of 360 starting at y 20,
            // with the line at half the width.
            mLength = mHeight - 2 * mPadding;
            mLineStartX = mWidth / 2;
            mLineStartY = mPadding;
        } else {
            mLength = mWidth - 2 * mPadding;
            mLineStartX = 0;
            mLineStartY = mHeight / 2;
        }
        // Integer division: a range of 0 to 95 still gives 9 intervals, so 95 itself gets no major
        // tick.
        mMeasureNum = (mMaxNumber - mStartNumber) / 10;// 刻度数量

        // Unflipped, ticks, labels and pointer extend to the right of the line and the stripe sits
        // to its left; flipped, every offset is negated. The flipped text offset is 16dp larger
        // because labels are drawn left-aligned from x, so they must start further out to end near
        // the ticks.
        if (mFlipMode == 0) {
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
        // The draw order sets the stacking: text first, then stripe and ticks, with the pointer on
        // top.
        if(displayType==0){
            drawText_(canvas);
            drawStripe_(canvas);
            drawMeasures_(canvas);
            drawPointer_(canvas);
        }else{
            drawText(canvas);
            drawStripe(canvas);
            drawMeasures(canvas);
            drawPointer(canvas);
        }
    }

    /**
     * 画发光部分
     *
     * @param canvas
     */
    private void drawStripe_(Canvas canvas) {

            // Stripe column edges: unflipped, the column starts spacing px from the left edge;
            // flipped, it ends spacing px from the right edge.
            float a1 = 0;
            float a2 = mStripeWidth;
            float right=0;
            float left=0;
            if (mFlipMode == 0) {
                a1 = spacing ;
                a2 = a1+mStripeWidth;

                left = a1;
                right = a2;
            }else{
                a1 = getWidth()-spacing -mStripeWidth;
                a2 = getWidth()-spacing ;

                left = a1;
                right = a2;
            }
            for (int i = 0; i < mStripeHighlight.size(); i++) {
                RulerHighlight highlight = mStripeHighlight.get(i);
                // Zero-length bands are skipped. The band end is clamped to 80 because the outline
                // drawn below spans 0 to 80; for example, start 70 with length 20 gives 90 and is
                // drawn from 70 to 80.
                if (highlight.getmLength() != 0) {

                    float es = highlight.getmStart() + highlight.getmLength();
                    if (es >= 80) {
                        es = 80;
                    }
                    // Colour codes: 0 and 5 give red, 1 and 4 yellow, 2 green; any other value,
                    // including a skin colour, falls back to highLightColor.
                    switch (highlight.getmColor()) {
                        case 0:
                            mPaintStripe.setColor(ContextCompat.getColor(context,R.color.nav_red));
                            break;
                        case 1:
                            mPaintStripe.setColor(ContextCompat.getColor(context,R.color.nav_yellow));
                            break;
                        case 2:
                            mPaintStripe.setColor(ContextCompat.getColor(context,R.color.nav_green));
                            break;
                        case 4:
                            mPaintStripe.setColor(ContextCompat.getColor(context,R.color.nav_yellow));
                            break;
                        case 5:
                            mPaintStripe.setColor(ContextCompat.getColor(context,R.color.nav_red));
                            break;
                        default:
                            mPaintStripe.setColor(highLightColor);
                            break;
                    }
                    if (mFlipMode == 0) {
                        float ly = getArcPoint(highlight.getmStart())[1];
                        float eY = getArcPoint(es)[1]  ;

                        // The band is stroked along the stripe's center line; with the paint width
                        // equal to mStripeWidth it fills the column exactly.
                        float x = left + mStripeWidth / 2;
                        canvas.drawLine(x, ly, x, eY, mPaintStripe);
                    } else {
                        float ly = getArcPoint(highlight.getmStart())[1];
                        float eY = getArcPoint(es)[1]  ;

                        float x = left + mStripeWidth / 2;


                        canvas.drawLine(x, ly, x, eY, mPaintStripe);
                    }
                }
            }
            // The outline runs from the arc y of 80 (top) to the arc y of 0 (bottom).
            float topY = getArcPoint(80)[1] ;
            float bottomY = getArcPoint(0)[1];
        // On devices whose Build.MODEL contains either listed string, the outline keeps the
        // paint's current colour and uses 5px corners; elsewhere it is drawn in global_black with
        // 10px corners.
        if (Build.MODEL.contains("JS01")||Build.MODEL.contains("JS02")) {
            canvas.drawRoundRect(
                    new RectF(left, topY, right, bottomY), 5, 5, mPaintRect);
        }else{
            mPaintRect.setColor(ContextCompat.getColor(context,R.color.global_black));
            canvas.drawRoundRect(
                    new RectF(left, topY, right, bottomY), 10, 10, mPaintRect);

        }
    }
    private void drawStripe(Canvas canvas) {
        // Linear-mode stripe column: centered mFlipNumer away from the scale line and as wide as
        // the paint stroke.
        float startX = mLineStartX + mFlipNumer - mPaintStripe.getStrokeWidth() / 2;
        float stopX = startX + mPaintStripe.getStrokeWidth();
        for (int i = 0; i < mStripeHighlight.size(); i++) {
            RulerHighlight highlight = mStripeHighlight.get(i);

            if (highlight.getmColor() == 0) {
                continue;
            }

            if (highlight.getmLength() == 0) {
                continue;
            }
            // The band end is limited to mLength and to mMaxNumber before it is converted to
            // pixels; bands are drawn only in mode 0, but the outline is always drawn.
            float eY = highlight.getmStart() + highlight.getmLength();
            float es = highlight.getmStart() + highlight.getmLength();
            if (es > mLength) {
                eY =  (int) (mLength);
            }
            if (eY >= mMaxNumber) {
                eY =  mMaxNumber;
            }

            if (mModeType == 0) {
                float ly = valueToNum(highlight.getmStart());
                eY = valueToNum(eY);
                float lineX = mLineStartX + mFlipNumer;
                mPaintStripe.setColor(highlight.getmColor());
                canvas.drawLine(lineX, ly, lineX, eY, mPaintStripe);
            }
        }

        // The outline runs from the pixel y of mMaxNumber to that of 0.
        float topX = valueToNum(mMaxNumber);
        float bottomX = valueToNum(0);
        canvas.drawRoundRect(
                new RectF(startX, topX, stopX, bottomX), 10, 10, mPaintRect);
    }

    /**
     * 画中间刻度
     *
     * @param canvas
     */
    private void drawMeasures(Canvas canvas) {
        // Each pass draws the major tick at i·10 and, for i below 9, a half tick at i·10+5, so the
        // last half tick is at 85.
        for (int i = 0; i <= mMeasureNum; i++) {
            mPaintSubValue.setColor(mTextColor);
            if (mModeType == 0) {
                float y = valueToNum(i * 10);
                float startX = mLineStartX;
                // The end ticks at 0 and 90 start 5px further back toward the stripe, which makes
                // them longer.
                if(i==9||i==0){
                    if (mFlipMode == 0) {
                        startX = mLineStartX - 5;
                    } else {
                        startX = mLineStartX + 5;
                    }
                }
                float stopX = mLineStartX + mScaleLength;
                // The ticks at 60 and 80 are drawn in spd_measure_red.
                if (i == 6 || i == 8) {
                    mPaintValue.setColor(getResources().getColor(R.color.spd_measure_red));
                } else {
                    mPaintValue.setColor(mTextColor);
                }
                if (mFlipMode == 0) {
                    canvas.drawLine(startX + 1, y, stopX, y, mPaintValue);
                } else {
                    canvas.drawLine(startX - 1, y, stopX, y, mPaintValue);
                }

                if (i < 9) {
                    y = valueToNum(i * 10 + 5);
                    startX = mLineStartX;
                    stopX = mLineStartX + mScaleLength / 2;
                    canvas.drawLine(startX, y, stopX, y, mPaintSubValue);
                }
            } else {
                // Horizontal mode: ticks hang down from the line at x positions given by
                // valueToNum.
                float x = valueToNum(i * 10);
                float startY = mLineStartY;
                float stopY = mLineStartY + mScaleLength;
                canvas.drawLine(x, startY, x, stopY, mPaintValue);

                if (i < 9) {
                    x = valueToNum(i * 10 + 5);
                    startY = mLineStartY;
                    stopY = mLineStartY + mScaleLength / 2;
                    canvas.drawLine(x, startY, x, stopY, mPaintSubValue);
                }
            }
        }
    }
    private void drawMeasures_(Canvas canvas) {
        // Arc-mode ticks start at the stripe's inner edge and reach mScaleLength outward. Flipped,
        // mScaleLength is negative, so startX lies 12dp left of the stripe and the tick ends on
        // the stripe's left edge. Ticks are drawn only in mode 0.
        for (int i = 0; i <= mMeasureNum; i++) {
            mPaintSubValue.setColor(mTextColor);
            if (mModeType == 0) {
                float y = getArcPoint(i * 10)[1];
                float startX = 0;
                float stopX = 0;
                if (mFlipMode == 0) {
                    startX = spacing + mStripeWidth;
                    stopX = startX + mScaleLength;
                }else{
                    startX = getWidth()-spacing-mStripeWidth+mScaleLength;
                    stopX = startX - mScaleLength;
                }
                if (i == 6 || i == 8) {
                    mPaintValue.setColor(getResources().getColor(R.color.spd_measure_red));
                } else {
                    mPaintValue.setColor(mTextColor);
                }
                mPaintValue.setColor(mTextColor);
                if (mFlipMode == 0) {
                    canvas.drawLine(startX + 1, y, stopX, y, mPaintValue);
                } else {
                    canvas.drawLine(startX, y, stopX, y, mPaintValue);
                }

                // Half ticks stop at 75, matching the outline in drawStripe_, which ends at 80.
                if (i < 8) {
                    y = getArcPoint(i * 10 + 5)[1];
                    if (mFlipMode == 0) {
                        startX = spacing + mStripeWidth;
                        stopX = startX + mScaleLength / 2;
                    }else{
                        startX = getWidth()-spacing-mStripeWidth+mScaleLength/2;
                        stopX = startX - mScaleLength / 2;
                    }
                    canvas.drawLine(startX, y, stopX, y, mPaintSubValue);
                }
            }
        }
    }

    /**
     * 画数字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        mPaintText.setColor(mTextColor);
        // One label at each multiple of 10, with the baseline lowered by a third of the text size
        // so the digits sit roughly centered on the tick.
        for (int i = 0; i <= mMeasureNum; i++) {
            if (mModeType == 0) {
                if (mFlipMode == 0) {
                    float x = mLineStartX + mTextmLength+7;
                    float y = valueToNum((i * 10));
                    y = y + mMeasureTextSize / 3;
                    canvas.drawText(String.valueOf(i * 10), x, y, mPaintText);
                } else {
                    float x = mLineStartX + (mTextmLength-3);
                    float y = valueToNum(i * 10);
                    y = y + mMeasureTextSize / 3;
                    // The single-digit 0 gets two leading spaces so that, drawn left-aligned, it
                    // sits further right, toward the ticks, like the two-digit labels.
                    if(i==0){
                        canvas.drawText("  "+String.valueOf(i * 10), x, y, mPaintText);

                    }else{
                        canvas.drawText(String.valueOf(i * 10), x, y, mPaintText);
                    }
                }
            }
        }
    }
    private void drawText_(Canvas canvas) {
        // Arc-mode labels start 15dp beyond the stripe's inner edge when unflipped. Flipped, they
        // start 12dp plus 15dp left of the stripe's left edge, since mScaleLength is negative
        // there. Unlike the other drawing methods, this one draws for any mModeType.
        float v = dpToPx(15);
        mPaintText.setColor(mTextColor);
        for (int i = 0; i <= mMeasureNum; i++) {
            if (mFlipMode == 0) {
                float x = spacing + mStripeWidth+v;
                float y = getArcPoint(i * 10)[1];
                y = y + mMeasureTextSize / 3;

                canvas.drawText(String.valueOf(i * 10), x, y, mPaintText);
            } else {

                float x = getWidth()-spacing-mStripeWidth+mScaleLength-v;
                float y = getArcPoint(i * 10)[1];
                y = y + mMeasureTextSize / 3;
                if(i==0){
                    canvas.drawText("  "+String.valueOf(i * 10), x, y, mPaintText);

                }else{
                    canvas.drawText(String.valueOf(i * 10), x, y, mPaintText);
                }
            }

        }
    }
    /**
     * 画游标
     *
     * @param canvas
     */
    private void drawPointer(Canvas canvas) {
        // Filled triangle with its tip at the scale line plus mPointLength at the value's y and
        // its base at the line plus mPointLength1, 14dp tall. The variables topy and bottomx hold
        // the base's x and its top y.
        float o_x = mLineStartX + mPointLength;
        float o_y = valueToNum(mValue);
        float topy = mLineStartX + mPointLength1;
        float bottomx = o_y - dpToPx(7);
        float bottomy = o_y + dpToPx(7);


        Path path = new Path();
        path.moveTo(o_x, o_y);
        path.lineTo(topy, bottomx);
        path.lineTo(topy, bottomy);
        path.close();//封闭
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(mTextColor);
        p.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, p);
    }
    private void drawPointer_(Canvas canvas) {
        // Arc-mode pointer: a horizontal line at the value's arc y. Unflipped, it runs from the
        // left view edge to the stripe's inner edge; flipped, from the stripe's left edge to the
        // right view edge.
        if(mFlipMode == 0){
            float a1 = 0;
            float a2 = spacing + mStripeWidth ;
            float y = getArcPoint(mValue)[1];
            canvas.drawLine(a1, y, a2, y, mPaintLine);

        }else{
            float a1 = getWidth()-spacing-mStripeWidth ;
            float a2 = getWidth();
            float y = getArcPoint(mValue)[1];
            canvas.drawLine(a1, y, a2, y, mPaintLine);

        }




    }

    /**
     * 数值转像素
     *
     * @param n
     * @return
     */
    private float valueToNum(float n) {
        // Values above 90 are clamped to 90 whatever mMaxNumber is. Example: with mLength 360,
        // padding 20 and a range of 0 to 90, 0 maps to 380, 45 to 200 and 90 to 20. A range of
        // zero divides by zero.
        if (n > 90) {
            n = 90;
        }
        return mLength - (n / (mMaxNumber - mStartNumber) * mLength) + mPadding;
    }

    /**
     * 设置刻度和刻度范围
     *
     * @param list
     */
    public void setStripeHighlightColorAndRange(List<RulerHighlight> list) {
        // Keeps the caller's list itself and appends one more entry built from 0, 10 and
        // highLightColor, so the caller's list grows and later edits to it show at the next
        // redraw. It also applies the current mStripeWidth to the stripe paint, so call it after
        // setmStripeWidth.
        this.mStripeHighlight = list;
        this.mStripeHighlight.add(new RulerHighlight(0, 10, highLightColor));
        mPaintStripe.setStrokeWidth(mStripeWidth);
        invalidate();
    }

    public void setmStartNumber(int startNumber) {
        // Only redraws: valueToNum uses the new value at once, but mMeasureNum waits for the next
        // initSizes.
        this.mStartNumber = startNumber;
        invalidate();
    }

    public void setmMaxNumber(int maxNumber) {
        this.mMaxNumber = maxNumber;
        invalidate();
    }

    /**
     * 设置翻转模式{@link #mFlipMode}}
     *
     * @param mFlipMode
     */
    public void setmFlipMode(int mFlipMode) {
        this.mFlipMode = mFlipMode;
        // Recomputes the signed offsets at once, since they all depend on the flip.
        initSizes();
        invalidate();
    }

    public void setmStripeWidth(int mStripeWidth) {
        // Converts dp to pixels and reruns initSizes for the new half-width, but leaves
        // mPaintStripe's stroke unchanged until setStripeHighlightColorAndRange or setViewSkin
        // runs.
        this.mStripeWidth = dpToPx(mStripeWidth);
        initSizes();
        invalidate();
    }

    public void setmMeasureTextSize(int mMeasureTextSize) {
        this.mMeasureTextSize = spToPx(mMeasureTextSize);
        mPaintText.setTextSize(this.mMeasureTextSize);
        invalidate();
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
        invalidate();
    }

    private int dpToPx(int dp) {
        // The cast truncates: 13dp at density 1.5 is 19.5, which gives 19px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public void setmPadding(float mPadding) {
        // initSizes is not rerun, so mLength and mLineStartY keep the old padding until the next
        // layout, while valueToNum adds the new padding at once.
        this.mPadding = mPadding;
        invalidate();
    }


    public void setViewSkin(ExtrasContacts.Skin style){
        // Sets the text, stripe, fallback and value-line colours for the two listed skins; any
        // other skin keeps the current ones. It then resets the highlights to one entry from 0, 90
        // and highLightColor, plus the entry that setStripeHighlightColorAndRange appends.
        if (style == ExtrasContacts.Skin.WHITE) {
            mTextColor = ContextCompat.getColor(context,R.color.black);
            mPaintStripe.setColor(ContextCompat.getColor(context,R.color.white_gray));
            highLightColor=getResources().getColor(R.color.white_gray);
            mPaintLine.setColor(ContextCompat.getColor(context,R.color.dash_light_line_day));

        } else if (style == ExtrasContacts.Skin.BLACK) {
            mTextColor = ContextCompat.getColor(context,R.color.white);
            mPaintStripe.setColor(ContextCompat.getColor(context,R.color.black_gray));
            highLightColor=getResources().getColor(R.color.black_gray);
            mPaintLine.setColor(ContextCompat.getColor(context,R.color.dash_light_line_night));

        }
        List<RulerHighlight> list=new ArrayList<>();
        RulerHighlight e = new RulerHighlight(0,90,highLightColor);
        list.add(e);
        setStripeHighlightColorAndRange(list);
        invalidate();
    }
    /**
     * 如果X轴正向水平向右为0度位置，则顺时针方向角度增加。依次为90度、180度、270度、360度
     *
     * @param radius
     * @param angle
     * @return
     */
    public float[] getCoordinatePoint(int radius, float angle) {

        // Each branch equals the center plus (cos, sin) of the angle times radius, with exact
        // values at 90, 180 and 270. Angles of 360 or more land in the last branch: 405 gives
        // −45°, the same point as 45°, below and to the right of the center.
        float[] point = new float[2];
        double arcAngle = Math.toRadians(angle);
        if (angle < 90) {
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (angle == 90) {
            point[0] = mCenterX;
            point[1] = mCenterY + radius;
        } else if (angle > 90 && angle < 180) {
            arcAngle = Math.PI * (180 - angle) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (angle == 180) {
            point[0] = mCenterX - radius;
            point[1] = mCenterY;
        } else if (angle > 180 && angle < 270) {
            arcAngle = Math.PI * (angle - 180) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        } else if (angle == 270) {
            point[0] = mCenterX;
            point[1] = mCenterY - radius;
        } else {
            arcAngle = Math.PI * (360 - angle) / 180.0;
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        }

        return point;
    }
}
