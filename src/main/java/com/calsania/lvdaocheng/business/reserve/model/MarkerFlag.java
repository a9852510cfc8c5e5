/*
 * Pairs a HandCrossingModel with an int index in public, mutable fields.
 */
package com.calsania.lvdaocheng.business.reserve.model;

public class MarkerFlag {
    public HandCrossingModel crossing;
    public int index;

    public MarkerFlag(HandCrossingModel handCrossingModel, int index) {
        this.crossing = handCrossingModel;
        this.index = index;
    }
}
