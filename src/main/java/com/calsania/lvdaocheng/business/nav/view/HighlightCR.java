/*
 * Holds the drawing data for one highlighted arc: start and sweep angles and a fill color, plus an
 * optional light color, light count, direction and color time, all read back through getters.
 * Fields not set by a constructor or setter keep their defaults of zero and Direction.NONE.
 */
package com.calsania.lvdaocheng.business.nav.view;

public class HighlightCR {
    private float mStartAngle;
    private float mSweepAngle;
    private int mColor;
    private int mLightColor = 0;
    private int colorTime;
    private int mLightNum;
    private Direction mDirection = Direction.NONE;

    public HighlightCR() {

    }

    public HighlightCR(float startAngle, float sweepAngle, int color) {
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
        mColor = color;
    }

    /**
     * Integer angles are widened to float; colorTime stays zero here and can only be set later
     * through setColorTime.
     */
    public HighlightCR(int startAngle, int sweepAngle, int color,
                       int lightColor, int lightNum, Direction direction) {
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
        mColor = color;
        mLightColor = lightColor;
        mLightNum = lightNum;
        mDirection = direction;
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    public void setStartAngle(float startAngle) {
        this.mStartAngle = startAngle;
    }

    public float getSweepAngle() {
        return mSweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.mSweepAngle = sweepAngle;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public int getLightColor() {
        return mLightColor;
    }

    public int getLightNum() {
        return mLightNum;
    }

    public Direction getDirection() {
        return mDirection;
    }

    public void setLightColor(int mLightColor) {
        this.mLightColor = mLightColor;
    }

    /**
     * Sets the light count returned by getLightNum.
     */
    public void setLiggtNum(int mLiggtNum) {
        this.mLightNum = mLiggtNum;
    }

    public int getColorTime() {
        return colorTime;
    }

    public void setColorTime(int colorTime) {
        this.colorTime = colorTime;
    }

    @Override
    public String toString() {
        // Only the angles and the color appear in the text; light fields, direction and color time
        // are left out.
        return "HighlightCR{" +
                "mStartAngle=" + mStartAngle +
                ", mSweepAngle=" + mSweepAngle +
                ", mColor=" + mColor +
                '}';
    }
}
