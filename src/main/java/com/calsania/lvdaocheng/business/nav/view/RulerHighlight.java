/*
 * A plain holder for one ruler band: a start, a length and an integer color code, set in the
 * constructor or through the setters, with no checks on their values.
 */
package com.calsania.lvdaocheng.business.nav.view;

/**
 * 标尺高亮区域
 */
public class RulerHighlight {
    private int mColor = 0;//默认为0
    private float mStart;
    private float mLength;
    public RulerHighlight(float start, float length, int color) {
        this.mStart = start;
        this.mLength = length;
        this.mColor = color;
    }

    public float getmStart() {
        return mStart;
    }

    public void setmStart(float mStart) {
        this.mStart = mStart;
    }

    public float getmLength() {
        return mLength;
    }

    public void setmLength(float mLength) {
        this.mLength = mLength;
    }

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

}
