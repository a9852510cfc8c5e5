/*
 * Draws a speedometer-style dial whose scale runs clockwise from 135° for 270°, with tick marks,
 * numeric labels, coloured range bands, a centre reading, a triangular pointer and an optional red
 * limit marker. The constructor reads styled attributes, initObjects builds the reusable paints
 * and rects, and initSizes derives every radius, slice angle and bounding rect from the view size;
 * onLayout reruns initSizes once the real size is known. A value becomes an angle through
 * getAngleFromResult, and an angle becomes a screen point through getCoordinatePoint. The onDraw
 * layers read shared state: initAngle, which setRealTimeValue or its animator updates, and the
 * band lists, which setStripeHighlightColorAndRange, setViewSkin and the welcome animation
 * replace. Text, default and projection colours stay 0 until setViewSkin runs, so it is expected
 * before the first draw.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Angles follow Canvas conventions: 0° points right and angles grow clockwise, so 135° is
 * lower-left and 135 + 270 = 405° is lower-right.
 */
public class DashboardViewV2 extends View {

    public int getStripeWidthOut() {
        return mStripeWidthOut;
    }

    public void setStripeWidthOut(int stripeWidthOut) {
        this.mStripeWidthOut = stripeWidthOut;
    }

    /**
     * 显示类型 0 绘制带左右投影线的指针，其他值只绘制指针
     */
    private int displayType = 0;
    /**
     * Value bounds used only by the two highlight setters, which cover 0..minDisplayValue and
     * maxDisplayValue..mMaxValue with defaultColor bands.
     */
    private int maxDisplayValue = 80;
    private int minDisplayValue = 10;

    /**
     * radius of the dashboard
     * 表盘的半径
     */
    private int mRadius;

    /**
     * startAngle of the dashboard
     * 圆弧起始角度，关于开始角度和扫描角度有一点说明:以极坐标系中0度角为基准，顺时针旋转，处于0~360度范围内
     */
    private int mStartAngle = 135;
    /**
     * sweepAngle of the dashboard
     * 圆弧扫过的角度
     */
    private int mSweepAngle = 270;
    /**
     * count of the big slice
     * 整个表盘的大刻度值
     */
    private int mBigSliceCount = 18;    //表盘显示精度
    /**
     * count of the slice in one big slice
     * 每个大刻度上小刻度的个数
     */
    private int mSliceCountInOneBigSlice;   //表盘显示精度细化

    /**
     * maximum value of the real time value
     * 进度条的最大值
     */
    private int mMaxValue = 180;
    /**
     * minimum value of real time value
     * 进度条的最小值
     */
    private int mMinValue = 0;
    /**
     * big slice radius
     * 大刻度线内端半径
     */
    private int mBigSliceRadius;
    /**
     * small slice radius
     * 小刻度半径
     */
    private int mSmallSliceRadius;
    /**
     * number measure radius
     * 刻度值文字所在半径
     */
    private int mNumMeaRadius;
    /**
     * 限速提示
     */
    private int mSpeedLimit = -1;

    /**
     * measure text size
     * 表盘刻度字体大小
     */
    private int mMeasureTextSize;

    /**
     * header text content
     * 表盘中间文字标题
     */
    private String mHeaderTitle = "";
    /**
     * header text size
     * 表盘中间文字标题所占尺寸
     */
    private int mHeaderTextSize;
    /**
     * header text radius
     * 表盘中间文字标题半径
     */
    private int mHeaderRadius;

    /**
     * radius of circle of the pointer
     * 表盘中间指针的半径
     */
    private int mPointerRadius;
    /**
     * radius of circle center
     * 表盘中圆心的半径
     */
    private int mCircleRadius;
    /**
     * One label per big tick, built by getMeasureNumbers in initSizes; drawMeasures indexes it
     * 0..mBigSliceCount, so its length must stay mBigSliceCount + 1.
     */
    private String[] mGraduations;
    private Rect mRectMeasures;
    private Rect mRectHeader;
    private Rect mRectRealText;
    /**
     * the x position of the center of the dashboard
     * 表盘的中心x点坐标
     */
    private float mCenterX;

    /**
     * the y position of the center of the dashboard
     * 表盘的中心y点坐标
     */
    private float mCenterY;
    /**
     * Degrees per big tick and per small tick; with the defaults 270 / 18 = 15° and 15 / 5 = 3°.
     */
    private float mBigSliceAngle;
    private float mSmallSliceAngle;
    /**
     * 圆弧颜色
     */
    protected int mArcColor;

    /**
     * the angle of the pointer
     * 指针当前刻度
     */
    private float initAngle;
    /**
     * the realTimeValue of the pointer
     * 指针当前值
     */
    private float mRealTimeValue;
    /**
     * Last value passed to setRealTimeValue, kept even when an animation is running and the call
     * does not move the pointer.
     */
    private float realValue;

    // stripe mode of dashboard
    // 0: normal  1: inner, 2: outer
    private int mModeType;
    /**
     * Total small-tick positions over the sweep (5 × 18 = 90 by default); positions that fall on a
     * big tick are skipped when drawn.
     */
    private int mSmallSliceCount;    //刻度数
    /**
     * Cached view size from onLayout; both are 0 until the first layout, so anything initSizes
     * derives before then is provisional.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Pixel distance (not dp) from the centre to the base of the pointer triangle, added to half
     * of mCircleRadius.
     */
    private int pointEndLength = 80;
    /**
     * Gates setRealTimeValue: while false a new value does not start another animation; the
     * animator's end listener sets it back to true.
     */
    private boolean isAnimFinished = true;

    // Stripe mode
    private DashboardView.StripeMode mStripeMode = DashboardView.StripeMode.NORMAL;

    private Paint scalePaint;//精度
    private Paint scaleArcPaint;//圆弧
    private Paint mPaintText;
    private Paint mPaintPointer;
    /**
     * Projection and through-line paints get their colours only in setViewSkin.
     */
    private Paint mPaintProjection;
    private Paint mPaintThrough;
    private Paint mPaintStripe;
    private Paint mPaintStripeOut;
    private Paint mPaintValue;
    private RectF mRectArc;
    private RectF mRectStripe;
    private RectF mOutRectArc;
    private RectF mRectStripeOut;
    // 进度条宽度
    private int mStripeWidth;
    private int mStripeWidthOut;
    // 投影线宽度
    private int mProjectionWidth = 4;

    /**
     * Bands for the main dial, read in list order by drawStripe, drawMeasures and drawArc; stays
     * null until a highlight setter or setViewSkin assigns it.
     */
    private List<HighlightCR> mStripeHighlight;
    private List<HighlightCR> mOutStripeHighlight;
    /**
     * Used for ticks, labels, centre text and pointer; 0 until setViewSkin sets it.
     */
    protected int mTextColor;
    /**
     * Reused pointer outline; reset at the start of each pointer draw.
     */
    private Path mPath;
    private boolean textColorFlag = true;

    /**
     * 动画
     */
    private boolean mAnimEnable;
    /**
     * Animation length in ms for playAnimation; overwritten by the three-argument
     * setRealTimeValue.
     */
    private long mDuration = 500;

    public boolean isShowOutStripe() {
        return showOutStripe;
    }

    public void setShowOutStripe(boolean showOutStripe) {
        this.showOutStripe = showOutStripe;
    }

    /**
     * When true onDraw also draws mOutStripeHighlight on the wider outer ring.
     */
    private boolean showOutStripe;

    private final Context context;
    /**
     * Band colour for empty or out-of-display ranges; 0 until setViewSkin, and bands with colour 0
     * are skipped by every draw loop.
     */
    private int defaultColor;

    public DashboardViewV2(Context context) {
        this(context, null);
    }

    public DashboardViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initObjects, because mPaintValue takes its text size from
     * mHeaderTextSize and mMeasureTextSize. With no measure size attribute the fallback is
     * spToPx(0), which is 0. The radius read here is later replaced by initSizes, which derives it
     * from the view size.
     */
    public DashboardViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashboardView, defStyleAttr, 0);
        mRadius = a.getDimensionPixelSize(R.styleable.DashboardView_dashboard_radius, dpToPx(80));
        mSliceCountInOneBigSlice = a.getInteger(R.styleable.DashboardView_dashboard_slice_count_in_one_big_slice, 5);
        mArcColor = a.getColor(R.styleable.DashboardView_dashboard_arc_color, ContextCompat.getColor(context, R.color.white));
        mMeasureTextSize = a.getDimensionPixelSize(R.styleable.DashboardView_dashboard_measure_text_size, spToPx(mMeasureTextSize));
        mHeaderTitle = a.getString(R.styleable.DashboardView_dashboard_header_title);
        if (mHeaderTitle == null)
            mHeaderTitle = "";
        mHeaderTextSize = a.getDimensionPixelSize(R.styleable.DashboardView_dashboard_header_text_size, spToPx(14));
        mHeaderRadius = a.getDimensionPixelSize(R.styleable.DashboardView_dashboard_header_radius, mRadius / 3);
        mPointerRadius = a.getDimensionPixelSize(R.styleable.DashboardView_dashboard_pointer_radius, (mRadius / 3) * 2);
        mCircleRadius = a.getDimensionPixelSize(R.styleable.DashboardView_dashboard_circle_radius, mRadius / 17);
        mRealTimeValue = a.getFloat(R.styleable.DashboardView_dashboard_real_time_value, 0);
        mModeType = a.getInt(R.styleable.DashboardView_dashboard_stripe_mode, 0);
        mStripeWidthOut = dpToPx(8);
        a.recycle();
        // prepare for drawing
        initObjects();
        initSizes();
    }

    public int getPointEndLength() {
        return pointEndLength;
    }

    public void setPointEndLength(int pointEndLength) {
        this.pointEndLength = pointEndLength;
    }

    /**
     * Layout is where the real width and height first become known, so the sizes are rebuilt here
     * rather than relying on the constructor pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewWidth = this.getWidth();
        mViewHeight = this.getHeight();
        initSizes();
    }

    public int getmRadius() {
        return mRadius;
    }

    public float getmCenterX() {
        return mCenterX;
    }

    public float getmCenterY() {
        return mCenterY;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getMinDisplayValue() {
        return minDisplayValue;
    }

    public void setMinDisplayValue(int minDisplayValue) {
        this.minDisplayValue = minDisplayValue;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * 计算整个表盘的刻度值
     *
     * @return number array
     */
    private String[] getMeasureNumbers() {
        String[] numArr = new String[mBigSliceCount + 1];
        for (int i = 0; i <= mBigSliceCount; i++) {
            if (i == 0) {
                numArr[i] = String.valueOf(mMinValue);
            } else if (i == mBigSliceCount) {
                numArr[i] = String.valueOf(mMaxValue);
            } else {
                numArr[i] = String.valueOf((mMaxValue - mMinValue) / mBigSliceCount * i);
            }
        }
        return numArr;
    }

    /**
     * 初始化
     */
    private void initObjects() {
        mOutStripeHighlight = new ArrayList<>();
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setStyle(Paint.Style.STROKE);
        scaleArcPaint = new Paint();
        scaleArcPaint.setAntiAlias(true);
        scaleArcPaint.setStyle(Paint.Style.STROKE);
        mPaintText = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPaintText.setAntiAlias(true);
        mPaintText.setStyle(Paint.Style.STROKE);

        mPaintPointer = new Paint();
        mPaintPointer.setAntiAlias(true);

        mPaintProjection = new Paint();
        mPaintProjection.setAntiAlias(true);
        mPaintProjection.setStrokeWidth(mProjectionWidth);

        mPaintThrough = new Paint();
        mPaintThrough.setStrokeWidth(mProjectionWidth);

        mPaintStripe = new Paint();
        mPaintStripe.setAntiAlias(true);
        mPaintStripe.setStyle(Paint.Style.STROKE);
        mPaintStripe.setStrokeWidth(mStripeWidth);

        mPaintStripeOut = new Paint();
        mPaintStripeOut.setAntiAlias(true);
        mPaintStripeOut.setStyle(Paint.Style.STROKE);
        mPaintStripeOut.setStrokeWidth(mStripeWidthOut);

        mRectMeasures = new Rect();
        mRectHeader = new Rect();
        mRectRealText = new Rect();
        mRectStripe = new RectF();
        mRectStripeOut = new RectF();
        mOutRectArc = new RectF();

        mPath = new Path();

        mPaintValue = new Paint();
        mPaintValue.setAntiAlias(true);
        mPaintValue.setStyle(Paint.Style.STROKE);
        mPaintValue.setTextAlign(Paint.Align.CENTER);
        mPaintValue.setTextSize(Math.max(mHeaderTextSize, mMeasureTextSize));
        mPaintValue.getTextBounds(trimFloat(mRealTimeValue), 0,
                trimFloat(mRealTimeValue).length(), mRectRealText);
    }

    /**
     * 初始化大小
     */
    private void initSizes() {
        // set default radius
        int r = Math.min(mViewWidth, mViewHeight) / 2;
        mRadius = r - mStripeWidth * 2 - mStripeWidthOut * 2;
        if (mSweepAngle > 360)
            throw new IllegalArgumentException("sweepAngle must less than 360 degree");
        // the hypotenuse of scale lines
        mSmallSliceRadius = mRadius - dpToPx(6);
        // the hypotenuse of the big slice
        mBigSliceRadius = mSmallSliceRadius - dpToPx(3);

        mNumMeaRadius = mBigSliceRadius - dpToPx(7);

        // Slice counts and angles are derived here, so changes made through setBigSliceCount or
        // setSliceCountInOneBigSlice take effect only when this method runs again.
        mSmallSliceCount = mSliceCountInOneBigSlice * mBigSliceCount;
        mBigSliceAngle = (float) mSweepAngle / (float) mBigSliceCount;
        mSmallSliceAngle = mBigSliceAngle / (float) mSliceCountInOneBigSlice;
        mGraduations = getMeasureNumbers();
        // mModeType is the source of truth here, mapping 0/1/2 to NORMAL/INNER/OUTER; any other
        // value leaves the current mode unchanged.
        switch (mModeType) {
            case 0:
                mStripeMode = DashboardView.StripeMode.NORMAL;
                break;
            case 1:
                mStripeMode = DashboardView.StripeMode.INNER;
                break;
            case 2:
                mStripeMode = DashboardView.StripeMode.OUTER;
                break;
        }

        mCenterX = mViewWidth / 2f;
        mCenterY = mViewHeight / 2f;
        mRectArc = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);

        // mRectStripe, mRectStripeOut and mOutRectArc are only resized when mStripeWidth is above 0.
        // In NORMAL mode stripeRadius stays 0.
        if (mStripeWidth > 0) {
            // OUTER centres the stripe 8 dp plus half its width beyond the dial rim; INNER centres
            // it 1 dp past the rim minus half its width, so the stroke sits mostly inside it.
            int stripeRadius = 0;
            if (mStripeMode == DashboardView.StripeMode.OUTER) {
                //进度表
                stripeRadius = mRadius + dpToPx(8) + mStripeWidth / 2;
            } else if (mStripeMode == DashboardView.StripeMode.INNER) {
                stripeRadius = mRadius + dpToPx(1) - mStripeWidth / 2;
            }
            mRectStripe = new RectF(mCenterX - stripeRadius, mCenterY - stripeRadius, mCenterX + stripeRadius, mCenterY + stripeRadius);

            // The outer stripe ring lies two outer-stripe widths beyond the inner stripe ring, and
            // mOutRectArc is a separate ring 6 dp outside the dial used by drawArc in OUTER mode.
            stripeRadius = stripeRadius + mStripeWidthOut * 2;
            mRectStripeOut = new RectF(mCenterX - stripeRadius, mCenterY - stripeRadius, mCenterX + stripeRadius, mCenterY + stripeRadius);
            int RadiusOut = mRadius + dpToPx(6);
            mOutRectArc = new RectF(mCenterX - RadiusOut, mCenterY - RadiusOut, mCenterX + RadiusOut, mCenterY + RadiusOut);
        }
        // 初始指针角度
        initAngle = getAngleFromResult(mRealTimeValue);
    }

    /**
     * onDraw，依次绘制：
     * 1、进度条（及外部进度条）
     * 2、刻度
     * 3、圆弧
     * 4、中心速度值和标题
     * 5、指针
     * 6、限速提示
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        drawStripe(canvas);
        if (showOutStripe) {
            drawOutStripe(canvas);
        }

        drawMeasures(canvas);
        drawArc(canvas);
        drawCircleAndReadingText_(canvas);
        if (displayType == 0) {
            drawPointer_(canvas);
        } else {
            drawPointer(canvas);
        }
        drawSpeedLimit(canvas);
    }

    /**
     * Marks mSpeedLimit with a 5 dp red tick from the rim outward; big-tick radius + 15 dp is 6 dp
     * beyond mRadius. A negative limit means no marker.
     */
    private void drawSpeedLimit(Canvas canvas) {
        if (mSpeedLimit < 0) {
            return;
        }
        float speedLimitAngle = getAngleFromResult(mSpeedLimit);
        float[] point1 = getCoordinatePoint(mRadius, speedLimitAngle);
        float[] point2 = getCoordinatePoint(mBigSliceRadius + dpToPx(15), speedLimitAngle);
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(dpToPx(5));
        paint1.setColor(Color.RED);
        paint1.setStyle(Paint.Style.STROKE);
        canvas.drawLine(point1[0], point1[1], point2[0], point2[1], paint1);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // -10 是让标签的方向
        float cx = point2[0] + dpToPx(10);
        // The badge sits 10 dp up and right of the tick end; for angles strictly between 90° and
        // 270° (the left half) it moves down and left instead, keeping it off the dial face.
        float cy = point2[1] - dpToPx(10);
        if (speedLimitAngle < 270 && speedLimitAngle > 90) {
            cx = point2[0] - dpToPx(10);
            cy = point2[1] + dpToPx(10);
        }
        canvas.drawCircle(cx, cy, dpToPx(10), paint);
        paint.setColor(this.mTextColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(spToPx(12));
        // The label is shifted left by 10 px per counted character, so "60" (2 characters) starts
        // 20 px left of the badge centre.
        int wordCount = getWordCount(String.valueOf(this.mSpeedLimit));
        canvas.drawText(String.valueOf(this.mSpeedLimit), cx - wordCount * 10, cy + dpToPx(5), paint);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(2));
        canvas.drawCircle(cx, cy, dpToPx(11), paint);
    }

    /**
     * 画进度条
     *
     * @param canvas
     */
    private void drawStripe(Canvas canvas) {
        if (mStripeMode == DashboardView.StripeMode.NORMAL) {
            return;
        }
        if (mStripeHighlight != null) {
            for (int i = 0; i < mStripeHighlight.size(); i++) {
                HighlightCR highlight = mStripeHighlight.get(i);
                if (highlight.getColor() == 0 | highlight.getSweepAngle() == 0)
                    continue;
                mPaintStripe.setColor(highlight.getColor());
                //判断起始角度与扫描角度之和，是否小于最大角度
                if (highlight.getStartAngle() + highlight.getSweepAngle() <= mStartAngle + mSweepAngle) {
                    canvas.drawArc(mRectStripe, highlight.getStartAngle(), highlight.getSweepAngle(), false, mPaintStripe);
                } else {
                    float sweep = mStartAngle + mSweepAngle - highlight.getStartAngle();
                    canvas.drawArc(mRectStripe, highlight.getStartAngle(), sweep, false, mPaintStripe);
                }

                mPaintStripe.setColor(ContextCompat.getColor(context, R.color.green_speed_66));
                // When getLightColor() is 2 a green segment is overlaid on the tail of the band.
                // By default it covers the last third (fen = 2/3). For a longer getColorTime(),
                // e.g. 40000, fen = 1 − 10000/40000 = 0.75, so green covers the last quarter.
                if (highlight.getLightColor() == 2) {
                    float fen = 2f / 3f;
                    if (highlight.getColorTime() > 1000 && (highlight.getColorTime() / 3) > 10000) {
                        fen = 1 - (10000f / highlight.getColorTime());
                    }
                    canvas.drawArc(mRectStripe, highlight.getStartAngle() + highlight.getSweepAngle() * fen, highlight.getSweepAngle() - highlight.getSweepAngle() * fen, false, mPaintStripe);
                }
            }
        }
    }

    /**
     * 画外部进度条
     *
     * @param canvas
     */
    private void drawOutStripe(Canvas canvas) {
        if (this.mOutStripeHighlight == null) {
            return;
        }
        for (int i = 0; i < mOutStripeHighlight.size(); i++) {
            HighlightCR highlight = mOutStripeHighlight.get(i);
            if (highlight.getColor() == 0 | highlight.getSweepAngle() == 0)
                continue;
            mPaintStripeOut.setColor(highlight.getColor());
            //判断起始角度与扫描角度之和，是否小于最大角度
            if (highlight.getStartAngle() + highlight.getSweepAngle() <= mStartAngle + mSweepAngle) {
                canvas.drawArc(mRectStripeOut, highlight.getStartAngle(), highlight.getSweepAngle(), false, mPaintStripeOut);
            } else {
                float sweep = mStartAngle + mSweepAngle - highlight.getStartAngle();
                canvas.drawArc(mRectStripeOut, highlight.getStartAngle(), sweep, false, mPaintStripeOut);
            }
        }
    }

    /**
     * Fills a triangle pointing left, up or right whose tip lies 25 px plus radius − 2 from (x, y)
     * and whose base sits 8 px from (x, y).
     */
    private void drawArrow(Canvas canvas, float x, float y, float radius, Direction direction, int color) {
        Paint cPaint = new Paint();
        cPaint.setAntiAlias(true);
        cPaint.setColor(color);
        cPaint.setStyle(Paint.Style.FILL);

        float bc = radius - 2;
        if (direction == Direction.LEFT) {
            float[] startPoint = {x - bc - 25, y};
            float[] endPoint1 = {x - 8, y - bc};
            float[] endPoint2 = {x - 8, y + bc};
            Path path = new Path();
            path.moveTo(endPoint1[0], endPoint1[1]);
            path.lineTo(startPoint[0], startPoint[1]);
            path.lineTo(endPoint2[0], endPoint2[1]);
            canvas.drawPath(path, cPaint);
        } else if (direction == Direction.STRAIGHT) {
            float[] startPoint = {x, y - bc-25};
            float[] endPoint1 = {x - bc, y-8};
            float[] endPoint2 = {x + bc, y-8};
            Path path = new Path();
            path.moveTo(startPoint[0], startPoint[1]);
            path.lineTo(endPoint1[0], endPoint1[1]);
            path.lineTo(endPoint2[0], endPoint2[1]);
            canvas.drawPath(path, cPaint);
        } else if (direction == Direction.RIGHT) {
            float[] startPoint = {x + bc + 25, y};
            float[] endPoint1 = {x + 8, y + bc};
            float[] endPoint2 = {x + 8, y - bc};
            Path path = new Path();
            path.moveTo(startPoint[0], startPoint[1]);
            path.lineTo(endPoint1[0], endPoint1[1]);
            path.lineTo(endPoint2[0], endPoint2[1]);
            canvas.drawPath(path, cPaint);
        }
    }

    /**
     * Counts each character outside the 0x00–0xFF range as two by replacing it with "**" before
     * taking the length; "60" counts 2.
     */
    private int getWordCount(String s) {
        s = s.replaceAll("[^\\x00-\\xff]", "**");
        int length = s.length();
        return length;
    }

    /**
     * 画刻度
     *
     * @param canvas
     */
    private void drawMeasures(Canvas canvas) {
        float angle;
        float[] point1;
        float[] point2;
        scalePaint.setStrokeWidth(dpToPx(2));
        for (int i = 0; i <= mBigSliceCount; i++) {
            angle = i * mBigSliceAngle + mStartAngle;
            point1 = getCoordinatePoint(mRadius, angle);
            point2 = getCoordinatePoint(mBigSliceRadius, angle);
            if (mStripeMode == DashboardView.StripeMode.NORMAL && mStripeHighlight != null) {
                for (int k = 0; k < mStripeHighlight.size(); k++) {
                    HighlightCR highlight = mStripeHighlight.get(k);
                    if (highlight.getColor() == 0 | highlight.getSweepAngle() == 0)
                        continue;
                    if (angle <= (highlight.getStartAngle() + highlight.getSweepAngle())) {
                        scalePaint.setColor(highlight.getColor());
                        break;
                    }
                }
            } else {
                // Outside NORMAL-with-bands, big ticks 6 and 8 are drawn in the measure-red
                // colour; with the default labels these are 60 and 80.
                if (i == 6 || i == 8) {
                    scalePaint.setColor(getResources().getColor(R.color.spd_measure_red));
                } else {
                    scalePaint.setColor(mTextColor);
                }
            }
            canvas.drawLine(point1[0], point1[1], point2[0], point2[1], scalePaint);
            //显示刻度值
            mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaintText.setTypeface(Typeface.DEFAULT_BOLD);
            mPaintText.setTextSize(mMeasureTextSize);
            mPaintText.setColor(mTextColor);
            String text = mGraduations[i];
            mPaintText.getTextBounds(text, 0, text.length(), mRectMeasures);
            // Labels left of the dial (135°–225°) are left-aligned and labels on the right are
            // right-aligned, so the text grows toward the centre instead of past the rim.
            angle = angle % 360;
            if (angle > 135 && angle < 225) {
                //绘制在左侧
                mPaintText.setTextAlign(Paint.Align.LEFT);
            } else if ((angle >= 0 && angle < 45) || (angle > 315 && angle <= 360)) {
                //绘制在右侧
                mPaintText.setTextAlign(Paint.Align.RIGHT);
            } else {
                mPaintText.setTextAlign(Paint.Align.CENTER);
            }
            point2 = getCoordinatePoint(mNumMeaRadius, angle);
            // Labels must be integers for parseInt. Only labels whose tens digit is even are
            // drawn, so with the defaults 0, 20, 40 … 180 appear and 10, 30 … are skipped.
            int value = Integer.parseInt(text);
            int result = (value / 10) % 2;
            if (result == 0) {
                if (i == 0 || i == mBigSliceCount) {
                    canvas.drawText(text, point2[0], point2[1] + mRectMeasures.height() / 2, mPaintText);

                } else
                    canvas.drawText(text, point2[0], point2[1] + mRectMeasures.height() / 2, mPaintText);
            }
        }

        scalePaint.setStrokeWidth(dpToPx(1));
        // Positions that are multiples of mSliceCountInOneBigSlice coincide with big ticks and are
        // skipped. The final position at 405° is outside this loop and is covered by the last big
        // tick.
        for (int i = 0; i < mSmallSliceCount; i++) {
            if (i % mSliceCountInOneBigSlice != 0) {
                angle = i * mSmallSliceAngle + mStartAngle;
                point1 = getCoordinatePoint(mRadius, angle);
                point2 = getCoordinatePoint(mSmallSliceRadius, angle);
                if (mStripeMode == DashboardView.StripeMode.NORMAL && mStripeHighlight != null) {
                    for (int k = 0; k < mStripeHighlight.size(); k++) {
                        HighlightCR highlight = mStripeHighlight.get(k);
                        if (highlight.getColor() == 0 | highlight.getSweepAngle() == 0)
                            continue;
                        if (angle <= (highlight.getStartAngle() + highlight.getSweepAngle())) {
                            scalePaint.setColor(highlight.getColor());
                            break;
                        }
                    }
                } else {
                    scalePaint.setColor(mTextColor);
                }
                scalePaint.setStrokeWidth(dpToPx(1));
                canvas.drawLine(point1[0], point1[1], point2[0], point2[1], scalePaint);
            }
        }
    }

    /**
     * 画弧线(整个圆弧)
     *  mRectArc 画弧的外接矩形
     *
     *
     * @param canvas
     */
    private void drawArc(Canvas canvas) {
        scaleArcPaint.setStrokeWidth(dpToPx(1));
        if (mStripeMode == DashboardView.StripeMode.NORMAL) {
            if (mStripeHighlight != null) {
                for (int i = 0; i < mStripeHighlight.size(); i++) {
                    HighlightCR highlight = mStripeHighlight.get(i);
                    if (highlight.getColor() == 0 | highlight.getSweepAngle() == 0)
                        continue;
                    scaleArcPaint.setColor(highlight.getColor());
                    if (highlight.getStartAngle() + highlight.getSweepAngle() <= mStartAngle + mSweepAngle) {
                        canvas.drawArc(mRectArc, highlight.getStartAngle(), highlight.getSweepAngle(), false, scaleArcPaint);
                    } else {
                        canvas.drawArc(mRectArc, highlight.getStartAngle(), mStartAngle + mSweepAngle - highlight.getStartAngle(),
                                false, scaleArcPaint);
                        break;
                    }
                }
            } else {
                canvas.drawArc(mRectArc, mStartAngle, mSweepAngle, false, scaleArcPaint);
            }
        } else if (mStripeMode == DashboardView.StripeMode.OUTER) {
            scaleArcPaint.setColor(ContextCompat.getColor(context, R.color.global_black));
            canvas.drawArc(mRectArc, mStartAngle, mSweepAngle, false, scaleArcPaint);
            scaleArcPaint.setStrokeWidth(dpToPx(5));
            canvas.drawArc(mOutRectArc, mStartAngle, mSweepAngle, false, scaleArcPaint);
        }
    }

    /**
     * 画内部中心转标题
     *
     * @param canvas
     */
    private void drawCircleAndReadingText(Canvas canvas) {
        //画圆弧的外围圆圈
        mPaintPointer.setStyle(Paint.Style.STROKE);
        mPaintPointer.setStrokeWidth(dpToPx(8));
        mPaintPointer.setColor(mTextColor);
        canvas.drawCircle(mCenterX, mCenterY, mCircleRadius, mPaintPointer);

        //画具体速度值
        float mRealX = mCenterX;
        float mRealY = mCenterY + dpToPx(10);
        Paint mTextPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);    //加粗系数
        mTextPaint.setColor(mTextColor);    //字体颜色
        mTextPaint.setTextSize(mHeaderTextSize); //设置字体大小

        try {
            String.valueOf(trimFloat(realValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast truncates, so 59.9 is shown as "59".
        String realCur1 = String.valueOf((int) mRealTimeValue);
        //居中显示速度值
        canvas.drawText(realCur1, mRealX - mTextPaint.measureText(realCur1) / 2f, mRealY + dpToPx(40), mTextPaint);//速度标记

        mTextPaint.setTextSize(mHeaderTextSize - spToPx(8)); //字体大小
        float mHeadSpan = mTextPaint.measureText(mHeaderTitle); //计算字符个数（单位kmh)跨度
        canvas.drawText(mHeaderTitle, mRealX - (mHeadSpan / 3f), mRealY + dpToPx(40) + mHeaderTextSize, mTextPaint);
    }

    /**
     * Draws the whole-number reading centred horizontally with its baseline 50 dp below the
     * centre, then the title 8 sp smaller one header-size line lower, shifted left by a third of
     * its own width.
     */
    private void drawCircleAndReadingText_(Canvas canvas) {
        //画具体速度值
        float mRealX = mCenterX;
        float mRealY = mCenterY + dpToPx(10);
        Paint mTextPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);    //加粗系数
        mTextPaint.setColor(mTextColor);    //字体颜色
        mTextPaint.setTextSize(mHeaderTextSize); //设置字体大小

        try {
            String.valueOf(trimFloat(realValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String realCur1 = String.valueOf((int) mRealTimeValue);
        //居中显示速度值   所需的宽度
        canvas.drawText(realCur1, mRealX - mTextPaint.measureText(realCur1) / 2f, mRealY + dpToPx(40), mTextPaint);//速度标记

        mTextPaint.setTextSize(mHeaderTextSize - spToPx(8)); //字体大小
        float mHeadSpan = mTextPaint.measureText(mHeaderTitle); //计算字符长度
        canvas.drawText(mHeaderTitle, mRealX - (mHeadSpan / 3f), mRealY + dpToPx(40) + mHeaderTextSize, mTextPaint);
    }


    /**
     * 画指针
     *
     * @param canvas
     */
    private void drawPointer(Canvas canvas) {
        float angle = initAngle;
        // Angles past the dial end are held at the end angle; values below mMinValue are not held
        // and go below the start angle.
        if (initAngle > mStartAngle + mSweepAngle)
            angle = mStartAngle + mSweepAngle;

        mPaintPointer.setStyle(Paint.Style.FILL);
        mPaintPointer.setColor(mTextColor);
        mPath.reset();
        //指针的第一个点
        float[] point1 = getCoordinatePoint(mCircleRadius / 2 + pointEndLength, angle + 5);
        mPath.moveTo(point1[0], point1[1]);
        //指针的第二个点
        float[] point2 = getCoordinatePoint(mCircleRadius / 2 + pointEndLength, angle - 5);
        mPath.lineTo(point2[0], point2[1]);
        //指针的第三个点
        float[] point3 = getCoordinatePoint(mPointerRadius, angle);
        mPath.lineTo(point3[0], point3[1]);

        mPath.close();
        //画指针
        canvas.drawPath(mPath, mPaintPointer);
        canvas.drawCircle((point1[0] + point2[0]) / 2, (point1[1] + point2[1]) / 2, mCircleRadius / 2, mPaintPointer);

    }

    /**
     * 画指针及左右投影线
     *
     * @param canvas
     */
    private void drawPointer_(Canvas canvas) {
        float angle = initAngle;
        if (initAngle > mStartAngle + mSweepAngle)
            angle = mStartAngle + mSweepAngle;

        mPaintPointer.setStyle(Paint.Style.FILL);
        mPaintPointer.setColor(mTextColor);
        mPath.reset();
        //指针的第一个点
        float[] point1 = getCoordinatePoint(mCircleRadius / 2 + pointEndLength, angle + 5);
        mPath.moveTo(point1[0], point1[1]);
        //指针的第二个点
        float[] point2 = getCoordinatePoint(mCircleRadius / 2 + pointEndLength, angle - 5);
        mPath.lineTo(point2[0], point2[1]);
        //指针的第三个点
        float[] point3 = getCoordinatePoint(mPointerRadius, angle);
        mPath.lineTo(point3[0], point3[1]);

        mPath.close();
        //画指针
        canvas.drawPath(mPath, mPaintPointer);

        float[] point4 = getCoordinatePoint(mRadius, angle);
        float y = point4[1];
        canvas.drawLine(0, y, point4[0], y, mPaintProjection);
        canvas.drawLine(getWidth() - point4[0], point4[1], getWidth(), point4[1], mPaintProjection);

        canvas.drawLine(point4[0], point4[1], getWidth() - point4[0], point4[1], mPaintThrough);
    }

    /**
     * get アーク部の座標点
     */
    public float[] getCoordinatePoint(int radius, float angle) {

        float[] point = new float[2];
        double arcAngle = Math.toRadians(angle); //get radian value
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

    /**
     * get pointer position by speed value
     */
    public float getAngleFromResult(float result) {
        if (result > mMaxValue)
            return mStartAngle + mSweepAngle;
        return (float) mSweepAngle * (result - mMinValue) / (mMaxValue - mMinValue) + mStartAngle;
    }

    /**
     * Returns the value rounded to the nearest whole number as text; 2.5f becomes "3" and 2.4f
     * becomes "2".
     */
    public static String trimFloat(float value) {
        if ((float) Math.round(value) - value == 0) {
            return String.valueOf(Math.round(value));
        } else {
            return String.valueOf(Math.round(value));
        }
    }

    //-------------------- helper method --------------------
    public int getRadius() {
        return mRadius;
    }

    /**
     * The argument is in dp; initSizes then recomputes mRadius from the view size.
     */
    public void setRadius(int radius) {
        mRadius = dpToPx(radius);
        initSizes();
        invalidate();
    }

    public int getStartAngle() {
        return mStartAngle;
    }

    public void setStartAngle(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    public int getSweepAngle() {
        return mSweepAngle;
    }

    public void setSweepAngle(int sweepAngle) {
        mSweepAngle = sweepAngle;
        invalidate();
    }

    public int getBigSliceCount() {
        return mBigSliceCount;
    }

    /**
     * Labels and slice angles are rebuilt only when initSizes runs (next layout or a setter that
     * calls it); this setter only invalidates.
     */
    public void setBigSliceCount(int bigSliceCount) {
        mBigSliceCount = bigSliceCount;
        invalidate();
    }

    public int getSliceCountInOneBigSlice() {
        return mSliceCountInOneBigSlice;
    }

    public void setSliceCountInOneBigSlice(int sliceCountInOneBigSlice) {
        mSliceCountInOneBigSlice = sliceCountInOneBigSlice;
        invalidate();
    }

    public int getMeasureTextSize() {
        return mMeasureTextSize;
    }

    /**
     * Sizes passed to the text setters are in sp and those for radii in dp; each is converted to
     * pixels on the way in.
     */
    public void setMeasureTextSize(int measureTextSize) {
        mMeasureTextSize = spToPx(measureTextSize);
        invalidate();
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        mHeaderTitle = headerTitle;
        invalidate();
    }

    public int getHeaderTextSize() {
        return mHeaderTextSize;
    }

    public void setHeaderTextSize(int headerTextSize) {
        mHeaderTextSize = spToPx(headerTextSize);
        invalidate();
    }

    public int getHeaderRadius() {
        return mHeaderRadius;
    }

    public void setHeaderRadius(int headerRadius) {
        mHeaderRadius = dpToPx(headerRadius);
        invalidate();
    }

    public int getPointerRadius() {
        return mPointerRadius;
    }

    public void setPointerRadius(int pointerRadius) {
        mPointerRadius = dpToPx(pointerRadius);
        invalidate();
    }

    public int getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        mCircleRadius = dpToPx(circleRadius);
        invalidate();
    }

    public int getMinValue() {
        return mMinValue;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        invalidate();
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public float getRealTimeValue() {
        return mRealTimeValue;
    }

    /**
     * Without animation the pointer angle is recomputed and a redraw is requested only if the
     * value actually changed. With animation a new value starts an animation only when none is
     * running; values that arrive during a run update only realValue and are not animated to.
     */
    public void setRealTimeValue(float realTimeValue) {
        realValue = realTimeValue;
        // not display animation
        if (!mAnimEnable) {
            if (mRealTimeValue != realTimeValue) {
                mRealTimeValue = realTimeValue;
                initAngle = getAngleFromResult(mRealTimeValue);
                invalidate();
            }
        } else {
            if (isAnimFinished) {
                isAnimFinished = false;
                playAnimation(realTimeValue);
            }
        }
    }

    /**
     * The animation flag is kept on the view and applies to later one-argument calls too.
     */
    public void setRealTimeValue(float realTimeValue, boolean animEnable) {
        mAnimEnable = animEnable;
        setRealTimeValue(realTimeValue);
    }

    public void setRealTimeValue(float realTimeValue, boolean animEnable, long duration) {
        mDuration = duration;
        setRealTimeValue(realTimeValue, animEnable);
    }

    public int getMaxDisplayValue() {
        return maxDisplayValue;
    }

    public void setMaxDisplayValue(int maxDisplayValue) {
        this.maxDisplayValue = maxDisplayValue;
    }

    /**
     * Animates from the value currently shown to the target; each frame writes both mRealTimeValue
     * and initAngle so the centre text and the pointer move together.
     */
    private void playAnimation(float realTimeValue) {
        ValueAnimator animator = ValueAnimator.ofFloat(mRealTimeValue, realTimeValue);
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRealTimeValue = (float) animation.getAnimatedValue();
                DashboardViewV2.this.initAngle = getAngleFromResult((float) animation.getAnimatedValue());
                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimFinished = true;
            }
        });

        animator.start();
    }

    public int getStripeWidth() {
        return mStripeWidth;
    }

    public void welcome(int duration) {
        welcome(duration, Color.parseColor("#5d5d5d"));
    }

    /**
     * Runs a start-up sweep from the current value to 360. It requires mStripeHighlight to be
     * non-null (set by setViewSkin or a highlight setter), because every frame clears and rebuilds
     * it.
     */
    public void welcome(int duration, int colorEnd) {
        int colorGray = defaultColor;
        int colorGreen = Color.parseColor("#4CAF50");
        int colorYellow = Color.parseColor("#FFEB3B");
        int colorRed = Color.parseColor("#F44336");
        ValueAnimator animator = ValueAnimator.ofFloat(mRealTimeValue, 360);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStripeHighlight.clear();
                float value = (Float) animation.getAnimatedValue();
                // First half: green, yellow and red thirds grow from 0 up to the animated value,
                // with gray up to 180. Example value 90: green 0–30, yellow 30–60, red 60–90, gray
                // 90–180.
                if (value <= 180) {
                    float every = value / 3;
                    HighlightCR p1 = new HighlightCR((int) getAngleFromResult(0), (int) (getAngleFromResult(every) - getAngleFromResult(0)), colorGreen);
                    every = every * 2;
                    HighlightCR y1 = new HighlightCR((int) getAngleFromResult(value / 3), (int) (getAngleFromResult(every) - getAngleFromResult(value / 3)), colorYellow);
                    HighlightCR y2 = new HighlightCR((int) getAngleFromResult(every), (int) (getAngleFromResult(value) - getAngleFromResult(every)), colorRed);
                    HighlightCR p2 = new HighlightCR((int) getAngleFromResult(value), (int) (getAngleFromResult(180) - getAngleFromResult(value)), colorGray);
                    mStripeHighlight.add(p1);
                    mStripeHighlight.add(y1);
                    mStripeHighlight.add(y2);
                    mStripeHighlight.add(p2);
                } else {
                    // Second half: gray fills 0..value − 180 and the coloured thirds shrink into
                    // the rest. Example value 270: tmp 90, every_ 30, gray 0–90, green 90–120,
                    // yellow 120–150, red 150–180.
                    float tmpValue = value - 180;
                    float every_ = (180 - tmpValue) / 3;
                    HighlightCR p1 = new HighlightCR((int) getAngleFromResult(0), (int) (getAngleFromResult(tmpValue) - getAngleFromResult(0)), colorGray);
                    HighlightCR y1 = new HighlightCR((int) getAngleFromResult(tmpValue), (int) (getAngleFromResult(tmpValue + every_) - getAngleFromResult(tmpValue)), colorGreen);
                    every_ = every_ * 2;
                    HighlightCR y2 = new HighlightCR((int) getAngleFromResult(tmpValue + every_ / 2), (int) (getAngleFromResult(tmpValue + every_) - getAngleFromResult(tmpValue + every_ / 2)), colorYellow);
                    HighlightCR p2 = new HighlightCR((int) getAngleFromResult(tmpValue + every_), (int) (getAngleFromResult(tmpValue + every_ * 3 / 2) - getAngleFromResult(tmpValue + every_)), colorRed);
                    mStripeHighlight.add(p1);
                    mStripeHighlight.add(y1);
                    mStripeHighlight.add(y2);
                    mStripeHighlight.add(p2);
                }

                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimFinished = true;
                mStripeHighlight.clear();
                // The final gray band starts at the start angle and has the absolute end angle
                // (405 by default) as its sweep; the draw methods clip it to the dial end.
                HighlightCR p = new HighlightCR((int) getAngleFromResult(0), (int) getAngleFromResult(180), colorGray);
                mStripeHighlight.add(p);
            }
        });

        animator.start();
    }

    public void setStripeWidth(int stripeWidth) {
        mStripeWidth = dpToPx(stripeWidth);
        initSizes();
        invalidate();
    }

    public DashboardView.StripeMode getStripeMode() {
        return mStripeMode;
    }

    /**
     * mModeType must be updated before initSizes, because initSizes re-derives mStripeMode from it
     * and would otherwise restore the old mode.
     */
    public void setStripeMode(DashboardView.StripeMode stripeMode) {
        mStripeMode = stripeMode;
        switch (stripeMode) {
            case NORMAL:
                mModeType = 0;
                break;
            case INNER:
                mModeType = 1;
                break;
            case OUTER:
                mModeType = 2;
                break;
        }
        initSizes();
        invalidate();
    }

    public int getBigSliceRadius() {
        return mBigSliceRadius;
    }

    /**
     * initSizes recomputes mSmallSliceRadius, mBigSliceRadius and mNumMeaRadius from mRadius, so
     * those radii always end up derived from the view size.
     */
    public void setBigSliceRadius(int bigSliceRadius) {
        mBigSliceRadius = dpToPx(bigSliceRadius);
        initSizes();
        invalidate();
    }

    public int getSmallSliceRadius() {
        return mSmallSliceRadius;
    }

    public void setSmallSliceRadius(int smallSliceRadius) {
        mSmallSliceRadius = dpToPx(smallSliceRadius);
        initSizes();
        invalidate();
    }

    public int getNumMeaRadius() {
        return mNumMeaRadius;
    }

    public void setNumMeaRadius(int smallSliceRadius) {
        mNumMeaRadius = dpToPx(smallSliceRadius);
        initSizes();
        invalidate();
    }

    //-------------------- helper method --------------------
    public void setStripeHighlightColorAndRange(List<HighlightCR> stripeHighlights) {
        if (stripeHighlights == null) {
            List<HighlightCR> stripeHighlightsNormal = new ArrayList<>();
            HighlightCR point = new HighlightCR((int) getAngleFromResult(0), (int) (getAngleFromResult(180) - getAngleFromResult(0)), defaultColor);
            stripeHighlightsNormal.add(point);
            mStripeHighlight = stripeHighlightsNormal;
        } else if (stripeHighlights.size() == 1 && stripeHighlights.get(0).getColor() == ContextCompat.getColor(context, R.color.dashboard_default_color)) {
            List<HighlightCR> stripeHighlightsNormal = new ArrayList<>();
            HighlightCR point = new HighlightCR((int) getAngleFromResult(0), (int) (getAngleFromResult(180) - getAngleFromResult(0)), defaultColor);
            stripeHighlightsNormal.add(point);
            mStripeHighlight = stripeHighlightsNormal;
        } else {
            mStripeHighlight = stripeHighlights;
        }

        HighlightCR point1 = new HighlightCR((int) getAngleFromResult(0), (int) (getAngleFromResult(getMinDisplayValue()) - getAngleFromResult(0)), defaultColor);
        mStripeHighlight.add(point1);

        HighlightCR point2 = new HighlightCR((int) (getAngleFromResult(getMaxDisplayValue())), (int) (getAngleFromResult(getMaxValue()) - (getAngleFromResult(getMaxDisplayValue()))), defaultColor);
        mStripeHighlight.add(point2);
        // The stripe paint's stroke width is refreshed from mStripeWidth here, so a width set
        // earlier through setStripeWidth reaches drawStripe.
        mPaintStripe.setStrokeWidth(mStripeWidth);

        invalidate();
    }

    /**
     * Same band-building rules as setStripeHighlightColorAndRange, applied to the outer ring's
     * list.
     */
    public void setOutStripeHighlightColorAndRange(List<HighlightCR> stripeHighlights) {
        if (stripeHighlights == null) {
            List<HighlightCR> stripeHighlightsNormal = new ArrayList<>();
            HighlightCR point = new HighlightCR((int) getAngleFromResult(0), (int) (getAngleFromResult(180) - getAngleFromResult(0)), defaultColor);
            stripeHighlightsNormal.add(point);
            mOutStripeHighlight = stripeHighlightsNormal;
        } else if (stripeHighlights.size() == 1 && stripeHighlights.get(0).getColor() == ContextCompat.getColor(context, R.color.dashboard_default_color)) {
            List<HighlightCR> stripeHighlightsNormal = new ArrayList<>();
            HighlightCR point = new HighlightCR((int) getAngleFromResult(0), (int) (getAngleFromResult(180) - getAngleFromResult(0)), defaultColor);
            stripeHighlightsNormal.add(point);
            mOutStripeHighlight = stripeHighlightsNormal;
        } else {
            mOutStripeHighlight = stripeHighlights;
        }

        HighlightCR point1 = new HighlightCR((int) getAngleFromResult(0), (int) (getAngleFromResult(getMinDisplayValue()) - getAngleFromResult(0)), defaultColor);
        mOutStripeHighlight.add(point1);

        HighlightCR point2 = new HighlightCR((int) (getAngleFromResult(getMaxDisplayValue())), (int) (getAngleFromResult(getMaxValue()) - (getAngleFromResult(getMaxDisplayValue()))), defaultColor);
        mOutStripeHighlight.add(point2);
        mPaintStripe.setStrokeWidth(mStripeWidth);

        invalidate();
    }

    public boolean isAnimEnable() {
        return mAnimEnable;
    }

    public void setAnimEnable(boolean animEnable) {
        mAnimEnable = animEnable;
    }

    /**
     * Converts with the display density and truncates; 6 dp at density 2.625 gives 15.75, which
     * becomes 15 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Sets text, default and projection colours for the day or night skin, then resets the main
     * bands to one defaultColor band over the full value range. Any skin other than WHITE or BLACK
     * keeps the previous colours.
     */
    public void setViewSkin(ExtrasContacts.Skin viewSkin) {
        if (viewSkin == ExtrasContacts.Skin.WHITE) {
            this.mTextColor = ContextCompat.getColor(context, R.color.global_black);
            defaultColor = ContextCompat.getColor(context, R.color.dash_color_line_bg_day);
            this.mPaintProjection.setColor(ContextCompat.getColor(context, R.color.dash_light_line_day));
            this.mPaintThrough.setColor(ContextCompat.getColor(context, R.color.dash_light_center_line_day));

        } else if (viewSkin == ExtrasContacts.Skin.BLACK) {
            this.mTextColor = ContextCompat.getColor(context, R.color.white);
            defaultColor = ContextCompat.getColor(context, R.color.dash_color_line_bg_night);
            this.mPaintProjection.setColor(ContextCompat.getColor(context, R.color.dash_light_line_night));
            this.mPaintThrough.setColor(ContextCompat.getColor(context, R.color.dash_light_center_line_night));
        }

        List<HighlightCR> stripeHighlightsNormal = new ArrayList<>();
        HighlightCR point = new HighlightCR((int) getAngleFromResult(0), (int) (getAngleFromResult(getMaxValue()) - getAngleFromResult(0)), defaultColor);
        stripeHighlightsNormal.add(point);
        this.setStripeHighlightColorAndRange(stripeHighlightsNormal);
        invalidate();
    }


    /**
     * Damped oscillation around 1: 2^(−10t) × sin((t − 0.1) × 2π / 0.4) + 1. At t = 0 the sine
     * term is sin(−π/2) = −1, giving 0. At t = 1 it is about 0.001 × sin(4.5π) + 1 ≈ 1.001, so
     * motion settles with a short bounce.
     */
    public static class PointerBounceInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            final float DURATION = 0.4f;
            return (float) (Math.pow(2f, -10 * input) * Math.sin((input - DURATION * 0.25f) * (2 * Math.PI) / DURATION) + 1);
        }
    }

    /**
     * Declaration order gives ordinals 0, 1, 2, the same numbers mModeType uses for NORMAL, INNER
     * and OUTER.
     */
    public enum StripeMode {
        NORMAL,
        INNER,
        OUTER
    }

}
