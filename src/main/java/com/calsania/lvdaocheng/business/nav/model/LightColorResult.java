/*
 * Mutable result with public fields that start at 0 and are filled one by one by whatever computes
 * them.
 */
package com.calsania.lvdaocheng.business.nav.model;

/**
 * A light's colour now and its timing, as worked out from a plan.
 */
public class LightColorResult {
    /** the light's colour code */
    public int color;
    /** ms left in this colour */
    public long tick;
    public long green;
    public long yellow;
    public long red;
}
