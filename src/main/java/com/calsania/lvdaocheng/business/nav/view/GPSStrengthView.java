/*
 * Draws a signal-strength style indicator: four vertical bars, each 4 dp wide and taller than the
 * one before, spread so the last one ends at the right edge. setGpsPercent stores a fraction from
 * 0 to 1 and redraws. Each bar is green once that fraction passes the start of its quarter of the
 * range, and gray otherwise. onLayout caches the view size that onDraw relies on.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.util.DensityUtil;

public class GPSStrengthView extends View {

    private final Context context;
    private final int width = DensityUtil.dp2px(4);
    private int totalHeight = 0;
    private int totalWidth = 0;
    private float gpsPercent = 0;
    private Paint gpsPaint;
    private int totalCount = 4;

    public GPSStrengthView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public GPSStrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public float getGpsPercent() {
        return gpsPercent;
    }

    public void setGpsPercent(float gpsPercent) {
        this.gpsPercent = gpsPercent;
        invalidate();
    }

    private void initPaint() {
        gpsPaint = new Paint();
        gpsPaint.setAntiAlias(true);
        gpsPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        totalWidth = getWidth();
        totalHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //01.计算间宽距和每一份的高度
        double fullPartWidth = (totalWidth - width * totalCount) / 3.0;
        // Integer division happens before widening. For example, a height of 30 gives a step of 7,
        // so the bars are 9, 16, 23 and 30 px tall, and the last bar always reaches the top.
        double oneHeight = totalHeight / totalCount;
        drawAllRect(canvas, fullPartWidth, oneHeight);
    }

    private void drawAllRect(Canvas canvas, double fullPartWidth, double oneHeight) {
        for (int i = 0; i < totalCount; i++) {
            // Each bar starts one bar width plus one gap after the previous one, and four bars
            // leave three gaps, hence the 3.0 above. For example, a width of 100 px with 12 px
            // bars gives gaps of about 17.3 px, so the fourth bar spans 88 to 100.
            double leftStartX = (width + fullPartWidth) * i;
            double topStartY = oneHeight * (totalCount - i - 1);
            RectF partRectF = null;
            partRectF = new RectF((float) leftStartX, (float) topStartY, (float) (leftStartX + width), (float) totalHeight);
            //做比对
            float currentProgressPartRange = 1f / (float) totalCount;
            float partProgressRangeStart = currentProgressPartRange * i;
            float partProgressRangeEnd = currentProgressPartRange * (i + 1);
            // This reduces to gpsPercent > range start. For example, 0.3 lights bars 0 and 1, 0.25
            // lights only bar 0, and 0 leaves every bar gray.
            if (gpsPercent >= partProgressRangeEnd || (gpsPercent > partProgressRangeStart && gpsPercent < partProgressRangeEnd)) {//在完全区间 或者 在部分区间
                gpsPaint.setColor(ContextCompat.getColor(context, R.color.nav_green));
            } else {//在非区间
                gpsPaint.setColor(ContextCompat.getColor(context, R.color.gps_gray));
            }
            canvas.drawRect(partRectF, gpsPaint);
        }
    }
}
