/*
 * Draws a speed dial as a 270° arc open at the bottom, mapping speeds 0 to 180 onto angles 135° to
 * 405° measured clockwise from the positive x axis. The dial has a band of coloured speed ranges,
 * two thin rings, a triangular needle and 19 ticks, every other one labelled. onLayout sets the
 * centre and ring radius that getCoordinatePoint and every drawing step read. setSpeed,
 * setStripeHighlight and setSkinType store state and call invalidate. onDraw then paints the band,
 * rings, needle and ticks in that order, so each later layer lies on top of the earlier ones.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.DensityUtil;
import com.calsania.lvdaocheng.model.SpeedListModel;

import java.util.ArrayList;
import java.util.List;

public class NavDashboardView extends View {

    private int mMinValue = 0;
    private int mMaxValue = 180;
    /**
     * 18 slices over 270° make mBigSliceAngle 15°, giving 19 tick positions once both ends are
     * counted.
     */
    private int mBigSliceCount = 18;
    private float mBigSliceAngle;
    private String[] mGraduations;

    /**
     * Canvas angles run clockwise from 3 o'clock with y pointing down, so 135° is lower left and
     * the sweep ends at 405°, the same as 45° lower right, leaving the bottom quarter open.
     */
    private final int mStartAngle = 135;
    private final int mSweepAngle = 270;
    /**
     * Radius of the inner ring in px, set in onLayout; the ticks end on it, and the level line
     * through the needle is placed from a point on it.
     */
    private int mCircleRadius;
    /**
     * Starts at 20, but drawMeasures overwrites it with mCircleRadius before using it.
     */
    private int mRadius = 20;

    private float initAngle;
    private float mCenterX;
    private float mCenterY;

    /**
     * Speed ranges painted onto the band in list order; see drawColorBlockArc for the colour
     * codes.
     */
    private List<SpeedListModel> stripeHighlight = new ArrayList<>();

    private Paint measuresPaint;
    private Paint textPaint;
    private int mNumMeaRadius;
    private int mMeasureTextSize = 13;
    private Paint leftRightPaint;
    private Paint centerLinePaint;
    private Paint pointPaint;
    private Paint centerRoundPaint;
    private int bgColor;
    private Paint arcPaint;

    private float speed = 0;
    // 指针两端到边框的距离（dp）
    private int pointEndToBorder = 70;
    /**
     * The 70dp inset gives the radius of the needle's base and the 40dp inset the radius of its
     * tip, so the tip points toward the rim.
     */
    private int pointStartToBorder = 40;
    // 内外圆弧到边框的距离（dp）
    private int centerToBorder = 22;
    private int centerOutToBorder = 17;

    private final Context context;

    public float getSpeed() {
        return speed;
    }

    /**
     * No clamping here: getAngleFromResult pins values above 180 to the end of the dial, while
     * negative values give angles below 135°.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        invalidate();
    }

    /**
     * The given list object is kept and two entries are appended to it; because they come last,
     * drawColorBlockArc paints them over any earlier entry that covers the same speeds. Null
     * yields an empty list with no added entries.
     */
    public void setStripeHighlight(List<SpeedListModel> stripeHighlight) {
        if (stripeHighlight != null) {
            this.stripeHighlight = stripeHighlight;
            // 追加两段背景色区间
            SpeedListModel m1 = new SpeedListModel(3, 0.0F, 10.0F);
            SpeedListModel m2 = new SpeedListModel(3, 80.0F, 120.0F);
            this.stripeHighlight.add(m1);
            this.stripeHighlight.add(m2);
        } else {
            this.stripeHighlight = new ArrayList<>();
        }

        invalidate();
    }

    /**
     * Colours every paint except the ring paint; arcPaint takes bgColor, so the band's background
     * and any stripe with an unmatched colour code share one colour. Until this runs, bgColor is
     * 0, a fully transparent colour.
     */
    public void setSkinType(ExtrasContacts.Skin skinType) {
        if (skinType == ExtrasContacts.Skin.WHITE) {//白天模式
            this.measuresPaint.setColor(ContextCompat.getColor(context, R.color.nav_color_scale_day));
            this.textPaint.setColor(ContextCompat.getColor(context, R.color.nav_scale_txt_day));
            this.leftRightPaint.setColor(ContextCompat.getColor(context, R.color.nav_line_left_right_day));
            this.centerLinePaint.setColor(ContextCompat.getColor(context, R.color.nav_center_line_day));
            this.pointPaint.setColor(ContextCompat.getColor(context, R.color.black));
            this.bgColor = ContextCompat.getColor(context, R.color.nav_dashboard_bg_day);
        } else {
            this.measuresPaint.setColor(ContextCompat.getColor(context, R.color.nav_color_scale_night));
            this.textPaint.setColor(ContextCompat.getColor(context, R.color.nav_scale_txt_night));
            this.leftRightPaint.setColor(ContextCompat.getColor(context, R.color.nav_line_left_right_night));
            this.centerLinePaint.setColor(ContextCompat.getColor(context, R.color.nav_center_line_night));
            this.pointPaint.setColor(ContextCompat.getColor(context, R.color.white));
            this.bgColor = ContextCompat.getColor(context, R.color.nav_dashboard_bg_night);
        }

        arcPaint.setColor(bgColor);

        invalidate();
    }

    public NavDashboardView(Context context) {
        super(context);
        this.context = context;
        initData();
    }

    public NavDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    /**
     * Paints are built once here and reused on every frame; setSkinType needs them to exist before
     * it can recolour them.
     */
    private void initData() {
        mBigSliceAngle = (float) mSweepAngle / mBigSliceCount;

        measuresPaint = new Paint();
        measuresPaint.setAntiAlias(true);
        measuresPaint.setStyle(Paint.Style.STROKE);
        measuresPaint.setStrokeWidth(DensityUtil.dp2px(2));

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Typeface typeface = Typeface.DEFAULT_BOLD;
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(DensityUtil.sp2px(context, mMeasureTextSize));

        leftRightPaint = new Paint();
        leftRightPaint.setStyle(Paint.Style.FILL);
        leftRightPaint.setStrokeWidth(4);

        centerLinePaint = new Paint();
        centerLinePaint.setStyle(Paint.Style.FILL);
        centerLinePaint.setStrokeWidth(4);

        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);

        centerRoundPaint = new Paint();
        centerRoundPaint.setStyle(Paint.Style.STROKE);
        centerRoundPaint.setAntiAlias(true);
        centerRoundPaint.setStrokeWidth(DensityUtil.dp2px(1));
        centerRoundPaint.setColor(ContextCompat.getColor(context, R.color.black));

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.nav_color_bg));
        arcPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The radius comes from the width alone: a 300px wide view at density 1 gives (300 − 44) /
        // 2 = 128px. The ring rects also use the height, so ticks meet the rings exactly only when
        // the view is square.
        mCircleRadius = (getWidth() - DensityUtil.dp2px(centerToBorder) * 2) / 2;
        mCenterX = getWidth() / 2f;
        mCenterY = getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制圆弧区域
        drawColorBlockArc(canvas);
        drawCenterArcAndInfo(canvas);
        drawPointer(canvas);
        // Ticks and labels are drawn last, so they lie over the needle where the two overlap.
        drawMeasures(canvas);
    }

    /**
     * 绘制背景圆弧及各速度区间的色块
     */
    private void drawColorBlockArc(Canvas canvas) {
        // 10 / 2f is 5, so the band's centre line sits 12dp in; with the 10dp stroke the band
        // spans 7dp to 17dp from the border, and its inner edge meets the outer ring drawn at
        // centerOutToBorder.
        int borderPadding = DensityUtil.dp2px(centerOutToBorder - 10 / 2f);
        arcPaint.setStrokeWidth(DensityUtil.dp2px(10));
        RectF sa = new RectF(borderPadding, borderPadding, getWidth() - borderPadding, getHeight() - borderPadding);
        canvas.drawArc(sa, mStartAngle, mSweepAngle, false, arcPaint);

        Paint arcRedPaint = new Paint();
        arcRedPaint.setAntiAlias(true);
        arcRedPaint.setStyle(Paint.Style.STROKE);
        arcRedPaint.setStrokeWidth(DensityUtil.dp2px(10));
        RectF redRect = new RectF(borderPadding, borderPadding, getWidth() - borderPadding, getHeight() - borderPadding);

        for (int i = 0; i < stripeHighlight.size(); i++) {
            SpeedListModel redDrawModel = stripeHighlight.get(i);
            // Colour code 0 is red, 1 is yellow and 2 is green; any other code paints bgColor,
            // blanking that part of the band.
            if (redDrawModel.getColor() == 0) {
                arcRedPaint.setColor(ContextCompat.getColor(context, R.color.nav_red));
            } else if (redDrawModel.getColor() == 2) {
                arcRedPaint.setColor(ContextCompat.getColor(context, R.color.nav_green));
            } else if (redDrawModel.getColor() == 1) {
                arcRedPaint.setColor(ContextCompat.getColor(context, R.color.nav_yellow));
            } else {
                arcRedPaint.setColor(bgColor);
            }

            float startAngle = getAngleFromResult(redDrawModel.getSpeedMin());
            float endAngle = getAngleFromResult(redDrawModel.getSpeedMax());
            // The sweep is the angle difference: a 80–120 range gives 255° to 315°, a 60° sweep.
            // Speeds above 180 are pinned to 405°.
            canvas.drawArc(redRect, startAngle, endAngle - startAngle, false, arcRedPaint);
        }
    }

    /**
     * 绘制刻度线及刻度值
     */
    private void drawMeasures(Canvas canvas) {
        // mRadius is set to the ring radius, so each tick runs 20px inward from the ring.
        mRadius = mCircleRadius;
        int bigSliceLen = DensityUtil.dp2px(6);

        int offset = DensityUtil.dp2px(3);
        // Labels sit further in, at the ring radius minus 6dp, 3dp and another 7dp, which is 16dp
        // inside the ring.
        int middlePix = mRadius - bigSliceLen - offset;

        mGraduations = getMeasureNumbers();

        for (int i = 0; i <= mBigSliceCount; i++) {
            // Tick i sits at 135 + 15·i degrees; for example, i = 6 lands at 225°.
            float sliceAngle = mStartAngle + i * mBigSliceAngle;
            float[] bigStartCoordinate = getCoordinatePoint(mRadius - 20, sliceAngle);
            float[] bigEndCoordinate = getCoordinatePoint(mCircleRadius, sliceAngle);
            canvas.drawLine(bigStartCoordinate[0], bigStartCoordinate[1], bigEndCoordinate[0], bigEndCoordinate[1], measuresPaint);


            Rect bounds = new Rect();
            String numText = mGraduations[i];
            textPaint.getTextBounds(numText, 0, numText.length(), bounds);

            // 按刻度所在角度决定文字对齐方式
            float angle = sliceAngle % 360;
            if (angle > 135 && angle < 225) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if ((angle >= 0 && angle < 45) || (angle > 315 && angle <= 360)) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            mNumMeaRadius = middlePix - DensityUtil.dp2px(7);
            float[] backCoordinate = getCoordinatePoint(mNumMeaRadius, sliceAngle);

            // 每隔一个刻度显示数值
            if ((Integer.parseInt(numText) / 10) % 2 == 0) {
                if (i == 0 || i == mBigSliceCount) {
                    // Adding half the text height to the baseline roughly centres the text
                    // vertically on the label point.
                    canvas.drawText(numText, backCoordinate[0], backCoordinate[1] + bounds.height() / 2f, textPaint);
                } else {
                    canvas.drawText(numText, backCoordinate[0], backCoordinate[1] + bounds.height() / 2f, textPaint);
                }
            }
        }
    }

    /**
     * 绘制指针
     */
    private void drawPointer(Canvas canvas) {
        // Speed 60 maps to 60 × 270 / 180 + 135 = 225°.
        initAngle = getAngleFromResult(getSpeed());
        if (initAngle > 405) {
            initAngle = 405;
        }
        // A 300px wide view at density 1 gives (300 − 140) / 2 = 80px for the base radius and (300
        // − 80) / 2 = 110px for the tip radius.
        int circlRadius = (getWidth() - DensityUtil.dp2px(pointEndToBorder) * 2) / 2;
        int circlRadius2 = (getWidth() - DensityUtil.dp2px(pointStartToBorder) * 2) / 2;
        Path path = new Path();
        path.reset();
        // The base corners sit 10° either side of the needle angle and the tip lies on it, forming
        // a narrow triangle.
        float[] startCoordinate = getCoordinatePoint(circlRadius, initAngle + 10);
        path.moveTo(startCoordinate[0], startCoordinate[1]);
        float[] e1Coordinate = getCoordinatePoint(circlRadius, initAngle - 10);
        path.lineTo(e1Coordinate[0], e1Coordinate[1]);
        float[] e2Coordinate = getCoordinatePoint(circlRadius2, initAngle);
        path.lineTo(e2Coordinate[0], e2Coordinate[1]);
        path.close();
        canvas.drawPath(path, pointPaint);

        // 速度不超过 90 时绘制水平线
        if (getSpeed() <= 90) {
            // At speeds of 90 or below the angle is at most 270°, so the ring point lies left of
            // centre. The level line is split at that point and at its mirror across the vertical
            // centre line, giving two outer segments in leftRightPaint and a middle segment in
            // centerLinePaint.
            float[] linePoint = getCoordinatePoint(mCircleRadius, initAngle);
            canvas.drawLine(0, linePoint[1], linePoint[0], linePoint[1], leftRightPaint);
            canvas.drawLine(linePoint[0], linePoint[1], getWidth() - linePoint[0], linePoint[1], centerLinePaint);
            canvas.drawLine(getWidth() - linePoint[0], linePoint[1], getWidth(), linePoint[1], leftRightPaint);
        }

    }

    /**
     * 绘制内外两条圆弧
     */
    private void drawCenterArcAndInfo(Canvas canvas) {
        // The inner ring sits 22dp in, with the same radius as mCircleRadius when the view is
        // square; the outer ring sits 17dp in.
        int borderPadding = DensityUtil.dp2px(centerToBorder);
        RectF sa = new RectF(borderPadding, borderPadding, getWidth() - borderPadding, getHeight() - borderPadding);
        canvas.drawArc(sa, mStartAngle, mSweepAngle, false, centerRoundPaint);

        centerRoundPaint.setStrokeWidth(DensityUtil.dp2px(2));
        int borderPadding2 = DensityUtil.dp2px(centerOutToBorder);
        RectF sa2 = new RectF(borderPadding2, borderPadding2, getWidth() - borderPadding2, getHeight() - borderPadding2);
        canvas.drawArc(sa2, mStartAngle, mSweepAngle, false, centerRoundPaint);
    }

    /**
     * 根据半径和角度计算圆上点的坐标
     */
    public float[] getCoordinatePoint(int chartRadiusWidth, float angleSite) {
        float[] points = new float[2];
        double cirAngle = Math.toRadians(angleSite);
        if (angleSite < 90) {
            points[0] = (float) (mCenterX + chartRadiusWidth * Math.cos(cirAngle));
            points[1] = (float) (mCenterY + chartRadiusWidth * Math.sin(cirAngle));
        } else if (angleSite == 90) {
            points[0] = mCenterX;
            points[1] = mCenterY + chartRadiusWidth;
        } else if (angleSite > 90 && angleSite < 180) {
            cirAngle = Math.PI * (180 - angleSite) / 180.0;
            points[0] = (float) (mCenterX - chartRadiusWidth * Math.cos(cirAngle));
            points[1] = (float) (mCenterY + chartRadiusWidth * Math.sin(cirAngle));
        } else if (angleSite == 180) {
            points[0] = mCenterX - chartRadiusWidth;
            points[1] = mCenterY;
        } else if (angleSite > 180 && angleSite < 270) {
            cirAngle = Math.PI * (angleSite - 180) / 180.0;
            points[0] = (float) (mCenterX - chartRadiusWidth * Math.cos(cirAngle));
            points[1] = (float) (mCenterY - chartRadiusWidth * Math.sin(cirAngle));
        } else if (angleSite == 270) {
            points[0] = mCenterX;
            points[1] = mCenterY - chartRadiusWidth;
        } else {
            cirAngle = Math.PI * (360 - angleSite) / 180.0;
            points[0] = (float) (mCenterX + chartRadiusWidth * Math.cos(cirAngle));
            points[1] = (float) (mCenterY - chartRadiusWidth * Math.sin(cirAngle));
        }
        return points;
    }

    /**
     * 将速度值换算为表盘角度
     */
    public float getAngleFromResult(float curResult) {
        if (curResult > mMaxValue) {
            return 405;
        }
        return (curResult - mMinValue) * mSweepAngle / (mMaxValue - mMinValue) + mStartAngle;
    }


    /**
     * 生成全部刻度值
     *
     * @return measure numbers
     */
    private String[] getMeasureNumbers() {

        // With integer division, (180 − 0) / 18 = 10, so the labels are 0, 10, …, 180. If the
        // range were not divisible by the slice count, the middle labels would drop the remainder
        // while the two end labels stay exact.
        String[] measureNum = new String[mBigSliceCount + 1];
        for (int i = 0; i <= mBigSliceCount; i++) {
            if (i == 0) {
                measureNum[i] = String.valueOf(mMinValue);
            } else if (i == mBigSliceCount) {
                measureNum[i] = String.valueOf(mMaxValue);
            } else {
                measureNum[i] = String.valueOf((mMaxValue - mMinValue) / mBigSliceCount * i);
            }
        }
        return measureNum;
    }
}
