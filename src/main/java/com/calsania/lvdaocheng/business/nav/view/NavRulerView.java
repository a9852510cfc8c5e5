/*
 * A vertical speed ruler drawn entirely in onDraw: a background bar, colored speed bands, a
 * pointer for the current speed, and ticks with labels. Vertical positions do not scale with the
 * view height. getSpeedY takes the y of a point on a circle whose center, radius and topDiff come
 * from initDashData, swept 270 degrees for speeds 0 to 180. initDashData therefore has to be
 * called before drawing, or the defaults of 1 crowd everything near the top. setSpeed,
 * setStripeHighlight and setSkinType call invalidate, while setDirectionType and initDashData take
 * effect on the next draw.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.DensityUtil;
import com.calsania.lvdaocheng.model.SpeedListModel;

import java.util.ArrayList;
import java.util.List;

public class NavRulerView extends View {

    private final Context context;

    public NavRulerView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public NavRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    // 当前速度
    private float speed;

    private ExtrasContacts.DashBoardDirection directionType = ExtrasContacts.DashBoardDirection.LEFT;

    /**
     * 圆心的X坐标
     */
    private float centerX = 1;
    /**
     * 圆心的Y坐标
     */
    private float centerY = 1;
    /**
     * 圆弧的半径
     */
    private int radius = 1;

    /**
     * Extra vertical offset added to every arc-based y, passed through dp2px in getSpeedY.
     */
    private int topDiff = 1;

    /**
     * Speed at the end of the 270-degree sweep, so each unit of speed turns the arc by 270/180 =
     * 1.5 degrees.
     */
    private int dashBoardMaxSpeed = 180;

    /**
     * Bands painted over the bar. Never null, because setStripeHighlight replaces null with an
     * empty list.
     */
    private List<SpeedListModel> stripeHighlight = new ArrayList<SpeedListModel>();

    private float blockWidth = DensityUtil.dp2px(10f);//速度背景条的宽度

    private Paint bgColorPaint;//背景条画笔

    private Paint bgRoundPaint;//背景条边框画笔

    private Paint leftRightPaint;//三角形连接线画笔

    private Paint pointerPaint;//三角形画笔

    /**
     * The bar's top y, also subtracted twice from the height in initData. For example, a height of
     * 400 puts the bar from y 20 to y 360.
     */
    private float mPadding = 20;//上下坐标

    private float mLength;//速度条长度

    private Paint textPaint;//字体画笔

    private Paint scalePaint;//刻度画笔

    /**
     * Upper end of the ruler: drawScale stops its labels here, and drawColorBlock clamps band ends
     * to it.
     */
    private int mMaxNumber = 100;//最大显示值

    private int mStartNumber = 0;//最小显示值

    private int scaleWidth = 5;//刻度长度(单位dp)

    private int textWidth = 15;//刻度字体离刻度线距离（单位dp）

    private int textSize = 30;//字体大小

    /**
     * Horizontal inset of the bar from its chosen edge, set only through initDashData.
     */
    private float paddingSide = 0f;//刻度距离屏幕左右边距离

    private ExtrasContacts.Skin skinType = ExtrasContacts.Skin.WHITE;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        invalidate();
    }

    public List<SpeedListModel> getStripeHighlight() {
        return stripeHighlight;
    }

    public void setStripeHighlight(List<SpeedListModel> stripeHighlight) {
        // Keeps the caller's list object itself, so later changes to that list show whenever the
        // view next draws.
        if (stripeHighlight != null) {
            this.stripeHighlight = stripeHighlight;
        } else {
            this.stripeHighlight = new ArrayList<SpeedListModel>();
        }
        invalidate();
    }

    /**
     * 初始化圆弧大小
     *
     * @param x
     * @param y
     * @param radius
     */
    public void initDashData(float x, float y, int radius, int topDiff, float paddingSide) {
        // No invalidate here, so the new geometry appears on the next draw.
        this.centerX = x;
        this.centerY = y;
        this.radius = radius;
        this.topDiff = topDiff;
        this.paddingSide = paddingSide;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDirectionType(ExtrasContacts.DashBoardDirection directionType) {
        this.directionType = directionType;
    }

    public void setSkinType(ExtrasContacts.Skin skinType) {
        this.skinType = skinType;
        chooseSkinType(skinType);
        invalidate();
    }

    /**
     * The only place the text, bar, guide-line and pointer paints get colors. initPaint leaves
     * them unset, so setSkinType has to run before they draw in the skin's colors.
     */
    public void chooseSkinType(ExtrasContacts.Skin skinType) {
        if (skinType == ExtrasContacts.Skin.WHITE) {
            textPaint.setColor(ContextCompat.getColor(context, R.color.nav_scale_txt_day));
            bgColorPaint.setColor(ContextCompat.getColor(context, R.color.nav_speed_ruler_bg_day));
            leftRightPaint.setColor(ContextCompat.getColor(context, R.color.nav_line_left_right_day));
            pointerPaint.setColor(ContextCompat.getColor(context, R.color.nav_speed_ruler_point_day));
        } else {
            textPaint.setColor(ContextCompat.getColor(context, R.color.nav_scale_txt_night));
            bgColorPaint.setColor(ContextCompat.getColor(context, R.color.nav_speed_ruler_bg_night));
            leftRightPaint.setColor(ContextCompat.getColor(context, R.color.nav_line_left_right_night));
            pointerPaint.setColor(ContextCompat.getColor(context, R.color.nav_speed_ruler_point_night));
        }
    }

    private void initPaint() {
        bgRoundPaint = new Paint();
        bgRoundPaint.setAntiAlias(true);//抗锯齿
        bgRoundPaint.setStyle(Paint.Style.STROKE);
        bgRoundPaint.setStrokeWidth(DensityUtil.dp2px(4f));// 边框

        bgRoundPaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);// 消除锯齿
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        bgColorPaint = new Paint();
        bgColorPaint.setAntiAlias(true);//抗锯齿
        bgColorPaint.setStyle(Paint.Style.STROKE);
        bgColorPaint.setStrokeWidth(blockWidth - 2);// 边框

        leftRightPaint = new Paint();
        leftRightPaint.setStyle(Paint.Style.FILL);

        pointerPaint = new Paint();
        pointerPaint.setStyle(Paint.Style.FILL);

        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        // This black is replaced before every tick in drawScale, which picks the color per tick.
        scalePaint.setColor(ContextCompat.getColor(context, R.color.black));
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setTextAlign(Paint.Align.CENTER);
        scalePaint.setStrokeCap(Paint.Cap.ROUND);
        scalePaint.setStrokeWidth(4);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout pass, so mLength follows the current height before onDraw
        // uses it.
        initData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The call order sets the stacking: bands cover the background, the guide line and pointer
        // go over the bands, and ticks and labels are painted last.
        drawBgRect(canvas);
        drawColorBlock(canvas);
        drawPoint(canvas);
        drawScale(canvas);
    }

    /**
     * 根据控件高度计算速度条长度
     */
    private void initData() {
        // Example: a height of 400 gives an mLength of 360, which drawBgRect uses as the bar's
        // bottom y.
        mLength = getHeight() - mPadding * 2;
    }

    /**
     * 画背景
     *
     * @param canvas
     */
    private void drawBgRect(Canvas canvas) {
        float mLeft = 0;
        float mRight = 0;
        // LEFT places the bar paddingSide plus mPadding in from the left edge, and RIGHT mirrors
        // it from the right edge. Both are blockWidth wide.
        if (directionType == ExtrasContacts.DashBoardDirection.LEFT) {
            mLeft = paddingSide + mPadding;// 左侧标尺
            mRight = paddingSide + blockWidth + mPadding;
        } else {
            mLeft = getWidth() - paddingSide - blockWidth - mPadding;
            mRight = getWidth() - paddingSide - mPadding;
        }
        // The bar spans the fixed rows mPadding to mLength, independent of getSpeedY, which places
        // the bands, pointer and ticks.
        RectF oval = new RectF(mLeft,
                mPadding, mRight, mLength);
        canvas.drawRect(oval, bgRoundPaint);
        // The style is forced to FILL on every draw, so the same paint fills the rect after the
        // outline has been stroked.
        bgColorPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(oval, bgColorPaint);
    }

    /**
     * 画高亮区域
     *
     * @param canvas
     */
    private void drawColorBlock(Canvas canvas) {
        // A new paint on each draw, stroked blockWidth wide so each band line covers the full
        // width of the bar.
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(blockWidth);// 边框

        for (int i = 0; i < stripeHighlight.size(); i++) {
            SpeedListModel mRulerHighlight = stripeHighlight.get(i);

            float x = 0;
            if (directionType == ExtrasContacts.DashBoardDirection.LEFT) {
                // x is the bar's center line, half a block in from its inner edge.
                x = paddingSide + blockWidth / 2 + mPadding;// 左侧标尺
            } else {
                x = getWidth() - blockWidth / 2 - mPadding - paddingSide;
            }
            float mStart = 0;
            float mStop = 0;
            // Band ends above mMaxNumber are clamped to it. For example, a band from 40 to 120 is
            // drawn from getSpeedY(100) down to getSpeedY(40). The max end gives the upper y
            // because y shrinks as speed grows.
            if (mRulerHighlight.getSpeedMax() >= mMaxNumber) {
                mStart = getSpeedY(mMaxNumber);
            } else {
                mStart = getSpeedY(mRulerHighlight.getSpeedMax());
            }
            if (mRulerHighlight.getSpeedMin() >= mMaxNumber) {
                mStop = getSpeedY(mMaxNumber);
            } else {
                mStop = getSpeedY(mRulerHighlight.getSpeedMin());
            }
            // Codes other than 0, 1 and 2 set no color, so such a band reuses the previous band's
            // color or the new paint's default.
            if (mRulerHighlight.getColor() == 0) {
                paint.setColor(ContextCompat.getColor(context, R.color.nav_red));
            } else if (mRulerHighlight.getColor() == 2) {
                paint.setColor(ContextCompat.getColor(context, R.color.nav_green));
            } else if (mRulerHighlight.getColor() == 1) {//黄色
                paint.setColor(ContextCompat.getColor(context, R.color.nav_yellow));
            }

            canvas.drawLine(x, mStart, x, mStop, paint);
        }
    }

    /**
     * 画刻度
     *
     * @param canvas
     */
    private void drawScale(Canvas canvas) {
        int i = 0;
        // Walks 0 to mMaxNumber but acts only on multiples of 10. Of those, it draws ticks and
        // labels only on multiples of 20: 0, 20, 40, 60, 80 and 100.
        for (i = 0; i <= mMaxNumber; i++) {
            if (i % 10 == 0) {
                // 刻度起始x
                float startLineX;
                // 刻度结束x
                float endLineX;
                // 数字起始x
                float startNumberX;
                // 刻度y
                float qustionPixel;
                // 数字y
                float numberPixel;
                if (directionType == ExtrasContacts.DashBoardDirection.RIGHT) {
                    // RIGHT: the tick starts 4 px left of the bar and runs scaleWidth dp plus 4 px
                    // further left. The label starts 5 px plus textWidth dp beyond the tick's end.
                    startLineX = getWidth() - paddingSide - mPadding - blockWidth - 4;
                    endLineX = startLineX - DensityUtil.dp2px(scaleWidth) - 4;
                    startNumberX = endLineX - 5 - DensityUtil.dp2px(textWidth);
                    qustionPixel = getSpeedY(i);
                    // Adding a third of the text size lowers the baseline, so the digits sit
                    // roughly centered on the tick.
                    numberPixel = getSpeedY(i) + textSize / 3.0f;
                } else {
                    // LEFT mirrors RIGHT: the tick runs outward from 4 px right of the bar, and
                    // the label starts 5 px past the tick's end.
                    endLineX = paddingSide + mPadding + blockWidth + DensityUtil.dp2px(scaleWidth) + 4;
                    startNumberX = endLineX + 5;
                    qustionPixel = getSpeedY(i);
                    numberPixel = getSpeedY(i) + textSize / 3.0f;
                    startLineX = paddingSide + mPadding + blockWidth + 4;
                }
                //判断特殊刻度盘画笔的颜色
                if (i == 60 || i == 80) {
                    // Ticks 60 and 80 take the red scale color whatever the skin. All other ticks
                    // follow the skin.
                    scalePaint.setColor(ContextCompat.getColor(context, R.color.nav_color_ruler_red_scale));
                } else {//其他刻度的颜色
                    if (skinType == ExtrasContacts.Skin.WHITE) {//白天
                        scalePaint.setColor(ContextCompat.getColor(context, R.color.black));
                    } else {
                        scalePaint.setColor(ContextCompat.getColor(context, R.color.white));
                    }
                }
                if (i % 20 == 0) {
                    /*刻度盘线条*/
                    canvas.drawLine(startLineX, qustionPixel, endLineX,
                            qustionPixel, scalePaint);
                    // Labels use textPaint, so their color comes from chooseSkinType and not from
                    // scalePaint.
                    canvas.drawText(i + "", startNumberX, numberPixel, textPaint);
                }
                if (i == 110) {
                    canvas.drawLine(startLineX, qustionPixel, endLineX,
                            qustionPixel, scalePaint);
                    canvas.drawText(i + "", startNumberX, numberPixel, textPaint);
                }
            }
        }
    }

    /**
     * Speeds up to 90 take the y of their arc point. Above 90 the arc has reached its top at 270
     * degrees, so the ruler continues in a straight line: each 10 units adds the y gap between
     * speeds 20 and 30, stopping at 100. Example, leaving out the topDiff offset, with center y 0
     * and radius 100: speed 90 gives y -100 and diffY is about 25.9. Speed 95 then gives about
     * -112.9, and anything above 100 gives about -125.9.
     */
    private float getSpeedY(float speed) {
        float y = 0;
        if (speed > 90) {
            float baseY = getArcPoint(90)[1] + DensityUtil.dp2px(topDiff);
            float diffY = getArcPoint(20)[1] - getArcPoint(30)[1];
            if (speed <= 100) {
                y = baseY - (float) ((speed - 90.0) / 10.0 * diffY);
            } else {
                y = baseY - 1 * diffY;
            }
        } else {
            y = getArcPoint(speed)[1] + DensityUtil.dp2px(topDiff);
        }
        return y;
    }

    /**
     * 画指针
     *
     * @param canvas
     */
    private void drawPoint(Canvas canvas) {
        leftRightPaint.setStrokeWidth(4);
        Path path = null;
        if (directionType == ExtrasContacts.DashBoardDirection.LEFT) {
            float mStop = getSpeedY(speed);
            // The guide line across the full width marks the current speed only up to 90. Above
            // that, only the triangle is drawn.
            if (getSpeed() <= 90) {
                canvas.drawLine(0, mStop, getWidth(), mStop, leftRightPaint);
            }

            // LEFT: a triangle 20 dp wide and 10 dp tall, with its base outside the bar and its
            // tip touching the bar's left edge 2 px below the speed's y.
            float startX = paddingSide + mPadding - DensityUtil.dp2px(20);
            float BottomY1 = getSpeedY(speed) + DensityUtil.dp2px(10 / 2.0f);
            float BottomY2 = getSpeedY(speed) - DensityUtil.dp2px(10 / 2.0f);
            float topX = paddingSide + mPadding;
            float topY = getSpeedY(speed) + 2;
            path = new Path();
            path.reset();
            path.moveTo(startX, BottomY1);// 底边
            path.lineTo(topX, topY);
            path.lineTo(startX, BottomY2);
            path.close();
            //画箭头
            canvas.drawPath(path, pointerPaint);
        } else {
            float mStop = getSpeedY(speed);
            if (getSpeed() <= 90) {
                canvas.drawLine(0, mStop, getWidth(), mStop, leftRightPaint);
            }

            // RIGHT mirrors it: the tip sits on the bar's right edge at the speed's y, and the
            // base lies 20 dp further right.
            float startX = getWidth() - paddingSide - mPadding;
            float BottomX1 = getWidth() - paddingSide - mPadding + DensityUtil.dp2px(20);
            float BottomY1 = getSpeedY(speed) + DensityUtil.dp2px(10 / 2.0f);
            float BottomY2 = getSpeedY(speed) - DensityUtil.dp2px(10 / 2.0f);
            float topY = getSpeedY(speed);
            path = new Path();
            path.reset();
            path.moveTo(startX, topY);
            path.lineTo(BottomX1, BottomY1);
            path.lineTo(BottomX1, BottomY2);
            path.close();
            //画箭头
            canvas.drawPath(path, pointerPaint);
        }

    }

    /**
     * 将速度值换算为速度条上的位置（最大按90计算）
     */
    private float valueToNum(float v) {
        if (v > 90) {
            v = 90;
        }
        float unit = mLength / (float) (mMaxNumber - mStartNumber);
        return mLength - v * unit;
    }



    /**
     * 通过速度值获取坐标
     *
     * @param speed
     * @return
     */
    private float[] getArcPoint(float speed) {
        // Each speed unit turns 1.5 degrees from a start of 135 degrees. For example, 0 maps to
        // 135 (lower left), 30 to 180 (left) and 90 to 270 (straight up).
        float spaceDegree = 270f / dashBoardMaxSpeed;
        float dashBoardStartDegree = 135f;

        float currentMarkDegree = dashBoardStartDegree + spaceDegree * speed;

        return getCoordinatePoint(radius, currentMarkDegree);
    }


    /**
     * 根据中心点坐标建立坐标系后其它点的坐标
     *
     * @param Radius 其它点相对于坐标原点的半径
     * @param angle  其它点相对于坐标原点的角度、正右边开够顺时针旋转
     * @return
     */
    public float[] getCoordinatePoint(int Radius, float angle) {
        float[] point = new float[2];

        double arcAngle = Math.toRadians(angle); //将角度转换为弧度

        // Angles run clockwise from the positive x axis in screen coordinates, where y grows
        // downward. Every branch works out to (centerX + Radius·cos angle, centerY + Radius·sin
        // angle), so 270 gives the point directly above the center.
        if (angle < 90) {
            point[0] = (float) (centerX + Math.cos(arcAngle) * Radius);
            point[1] = (float) (centerY + Math.sin(arcAngle) * Radius);
        } else if (angle == 90) {
            point[0] = centerX;
            point[1] = centerY + Radius;
        } else if (angle > 90 && angle < 180) {
            arcAngle = Math.PI * (180 - angle) / 180.0;
            point[0] = (float) (centerX - Math.cos(arcAngle) * Radius);
            point[1] = (float) (centerY + Math.sin(arcAngle) * Radius);
        } else if (angle == 180) {
            point[0] = centerX - Radius;
            point[1] = centerY;
        } else if (angle > 180 && angle < 270) {
            arcAngle = Math.PI * (angle - 180) / 180.0;
            point[0] = (float) (centerX - Math.cos(arcAngle) * Radius);
            point[1] = (float) (centerY - Math.sin(arcAngle) * Radius);
        } else if (angle == 270) {
            point[0] = centerX;
            point[1] = centerY - Radius;
        } else {
            arcAngle = Math.PI * (360 - angle) / 180.0;
            point[0] = (float) (centerX + Math.cos(arcAngle) * Radius);
            point[1] = (float) (centerY - Math.sin(arcAngle) * Radius);
        }

        return point;

    }
}
