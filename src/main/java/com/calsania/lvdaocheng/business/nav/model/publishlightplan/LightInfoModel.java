/*
 * Holds one direction's light timing as four long values plus a nextBegin value. isEmpty treats
 * the record as absent when the four timing values are all zero. RoadInfoModel uses that test
 * before it compares two directions.
 */
package com.calsania.lvdaocheng.business.nav.model.publishlightplan;

public class LightInfoModel {

    /**
     * green : 40
     * bigin : 0
     * yellow : 30
     * red : 0
     */

    private long green;
    private long bigin;
    private long yellow;
    private long red;
    private long nextBegin;

    public long getGreen() {
        return green;
    }

    public void setGreen(long green) {
        this.green = green;
    }

    public long getBigin() {
        return bigin;
    }

    public void setBigin(long bigin) {
        this.bigin = bigin;
    }

    public long getYellow() {
        return yellow;
    }

    public void setYellow(long yellow) {
        this.yellow = yellow;
    }

    public long getRed() {
        return red;
    }

    public void setRed(long red) {
        this.red = red;
    }

    /**
     * 是否为空
     * @return true 表示为空，false 表示非空
     */
    public boolean isEmpty() {
        // nextBegin is not checked, so a record with only nextBegin set still counts as empty.
        return green == 0 && bigin == 0 && yellow == 0 && red == 0;
    }

    public long getNextBegin() {
        return nextBegin;
    }

    public void setNextBegin(long nextBegin) {
        this.nextBegin = nextBegin;
    }
}
