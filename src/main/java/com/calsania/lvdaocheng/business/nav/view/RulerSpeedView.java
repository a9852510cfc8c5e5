/*
 * Draws a horizontal speed ruler: colored bands, ticks from speed 10 to 89 with labels every 10,
 * and a downward triangle pointer at the current speed. Each speed maps to x = (speed - 10) *
 * screenUnitWidth, where screenUnitWidth is recomputed from the view width on every layout.
 * Callers feed it band data through setStripeHighlightColorAndRange, colors through setSkinType
 * and the pointer position through setSpeed. onDraw paints bands, ticks, labels, pointer and
 * separator lines in that order, so each later layer covers the earlier ones.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.util.DensityUtil;
import com.calsania.lvdaocheng.model.SpeedListModel;

import java.util.ArrayList;
import java.util.List;

public class RulerSpeedView extends View {
    private Context context;

    private Paint colorPaint, scalePaint, textPaint, arrowPaint, sepLinePaint;
    /**
     * The full width spans this many speed units; a 800 px wide view gives 10 px per unit.
     */
    private float screenMaxCount = 80;
    private int maxSpeed = 90;
    private int greenMaxSpeed = 80;
    private int minSpeed = 10;
    private int greenMinSpeed = 20;
    private int arrowHeight, arrowWidth;
    private float screenUnitWidth = 1;
    private int speed = 0;
    /**
     * Value 4 gives a white background with a black pointer; any other value gives the light
     * background with a white pointer.
     */
    private int skinType = 4;
    /**
     * Bands to paint; color code 0 is red, 1 yellow, 2 green and any other value gray.
     */
    private List<SpeedListModel> mSpeedList = new ArrayList<>();

    public RulerSpeedView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public RulerSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public int getSkinType() {
        return this.skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
        if (skinType == 4) {
            setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.arrowPaint.setColor(ContextCompat.getColor(this.context, R.color.black));
            return;
        }
        setBackgroundColor(ContextCompat.getColor(this.context, R.color.nav_light_num_bg));
        this.arrowPaint.setColor(ContextCompat.getColor(this.context, R.color.white));
    }

    public int getSpeed() {
        return this.speed;
    }

    /**
     * Only stores the value; the pointer moves when the view is next drawn.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private void initPaint() {
        this.colorPaint = new Paint();
        this.colorPaint.setAntiAlias(true);
        this.colorPaint.setStyle(Paint.Style.STROKE);
        this.scalePaint = new Paint();
        this.scalePaint.setAntiAlias(true);
        this.scalePaint.setStyle(Paint.Style.STROKE);
        this.scalePaint.setStrokeWidth(5.0f);
        // The 60 px text size matches the 60 px gap drawText leaves below the long ticks.
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(ContextCompat.getColor(this.context, R.color.white));
        this.textPaint.setTextSize(60.0f);
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.arrowPaint = new Paint();
        this.arrowPaint.setAntiAlias(true);
        this.arrowPaint.setStyle(Paint.Style.FILL);
        this.sepLinePaint = new Paint();
        this.sepLinePaint.setAntiAlias(true);
        this.sepLinePaint.setColor(ContextCompat.getColor(this.context, R.color.black));
        this.sepLinePaint.setStrokeWidth(5.0f);
    }

    private void initView() {
        // Runs from onLayout, so until the first layout screenUnitWidth stays 1 and the arrow
        // sizes stay 0.
        this.screenUnitWidth = ((float) getWidth()) / this.screenMaxCount;
        this.arrowHeight = DensityUtil.dp2px(30.0f);
        this.arrowWidth = DensityUtil.dp2px(10.0f);
    }

    public void setStripeHighlightColorAndRange(List<SpeedListModel> speedList) {
        // A copy of the caller's list gets the two entries below, so the caller's list stays as
        // given.
        this.mSpeedList = new ArrayList<>(speedList);
        // gray bands at both ends of the ruler
        this.mSpeedList.add(new SpeedListModel(3, 10.0f, this.greenMinSpeed));
        // With a width of 800 px, 80..90 maps to 700..800 px, the right edge, and 10..20 maps to
        // 0..100 px.
        this.mSpeedList.add(new SpeedListModel(3, 80.0f, this.maxSpeed));
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBgColor(canvas);
        drawScale(canvas);
        drawText(canvas);
        drawArrow(canvas);
        drawSepLine(canvas);
    }

    private void drawBgColor(Canvas canvas) {
        int height = getHeight();
        // A stroke as thick as the view, centered here, covers y from arrowHeight to arrowHeight +
        // height, so the band starts just below the pointer strip and its lower half falls past
        // the bottom edge.
        int centralY = (height / 2) + this.arrowHeight;
        this.colorPaint.setStrokeWidth((float) height);
        if (this.mSpeedList.size() != 0) {
            for (int j = 0; j < this.mSpeedList.size(); j++) {
                SpeedListModel speedData = this.mSpeedList.get(j);
                if (speedData.getColor() == 0) {
                    this.colorPaint.setColor(ContextCompat.getColor(this.context, R.color.red));
                } else if (speedData.getColor() == 1) {
                    this.colorPaint.setColor(ContextCompat.getColor(this.context, R.color.yellow));
                } else if (speedData.getColor() == 2) {
                    this.colorPaint.setColor(ContextCompat.getColor(this.context, R.color.green));
                } else {
                    this.colorPaint.setColor(ContextCompat.getColor(this.context, R.color.text_color_gray));
                }
                // Both ends are shifted left by getStart() and truncated to int; a band 30..50 at
                // 10 px per unit runs from 200 to 400 px.
                canvas.drawLine((float) ((int) (speedData.getSpeedMin() * this.screenUnitWidth - getStart())), (float) centralY, (float) ((int) (speedData.getSpeedMax() * this.screenUnitWidth - getStart())), (float) centralY, this.colorPaint);
            }
        }
    }

    private void drawScale(Canvas canvas) {
        this.scalePaint.setColor(ContextCompat.getColor(this.context, R.color.black));
        int longLineYEnd = this.arrowHeight + 100;
        int shortLineYEnd = this.arrowHeight + 50;
        // Every tick sits at (i - 10) * screenUnitWidth, so speed 10 lands on x = 0; multiples of
        // 10 get the 100 px tick, the rest 50 px.
        for (int i = 10; i < this.maxSpeed; i++) {
            float startPoint = ((float) i) * this.screenUnitWidth;
            float startXShortLine = startPoint - ((this.screenUnitWidth * 10.0f) * 1.0f);
            if (i % 10 == 0) {
                canvas.drawLine(startXShortLine, (float) this.arrowHeight, startXShortLine, (float) longLineYEnd, this.scalePaint);
            } else {
                canvas.drawLine(startXShortLine, (float) this.arrowHeight, startXShortLine, (float) shortLineYEnd, this.scalePaint);
            }
        }
    }

    private void drawText(Canvas canvas) {
        // The text baseline sits 60 px below the end of the long ticks.
        int textStartPoint = this.arrowHeight + 100 + 60;
        for (int i = 10; i < this.maxSpeed; i++) {
            if (i % 10 == 0) {
                String stringNum = String.valueOf(i);
                float startPoint = ((float) i) * this.screenUnitWidth;
                // Labels 10 through 80 start at their tick's x, so each label's left edge, not its
                // center, lines up with the tick.
                canvas.drawText(stringNum, startPoint - (((float) this.minSpeed) * this.screenUnitWidth), (float) textStartPoint, this.textPaint);
            }
        }
    }

    private void drawArrow(Canvas canvas) {
        Path path = new Path();
        // Same mapping as the ticks: speed 50 at 10 px per unit puts the tip at 400 px; speeds
        // below 10 place it left of the view.
        float centralX = (this.speed * this.screenUnitWidth) - (((float) this.minSpeed) * this.screenUnitWidth);
        // The triangle's flat side lies on the top edge and its tip touches the upper separator at
        // arrowHeight; arrowWidth / 2 is integer division.
        path.moveTo(centralX - ((float) (this.arrowWidth / 2)), 0.0f);
        path.lineTo(((float) (this.arrowWidth / 2)) + centralX, 0.0f);
        path.lineTo(centralX, (float) this.arrowHeight);
        path.close();
        canvas.drawPath(path, this.arrowPaint);
    }

    private void drawSepLine(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The upper line separates the pointer strip from the ruler; the lower one sits on the
        // bottom edge, so half its stroke falls outside the view.
        canvas.drawLine(0.0f, (float) this.arrowHeight, (float) width, (float) this.arrowHeight, this.sepLinePaint);
        canvas.drawLine(0.0f, (float) height, (float) width, (float) height, this.sepLinePaint);
    }

    /**
     * Ten units, the same shift drawText and drawArrow get from minSpeed, which is 10, so bands
     * line up with ticks.
     */
    private float getStart() {
        return this.screenUnitWidth * 10.0f;
    }
}
