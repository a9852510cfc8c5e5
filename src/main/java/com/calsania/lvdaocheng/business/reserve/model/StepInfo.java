/*
 * Integer step codes; the values are not contiguous (1, then 5 through 8), so checks should
 * compare against the named constants and not against a numeric range.
 */
package com.calsania.lvdaocheng.business.reserve.model;

public class StepInfo {
    public static final int NORMAL = 1;
    public static final int CHOOSE_START = 5;
    public static final int CHOOSE_END = 6;
    public static final int CHOOSE_CROSSING = 7;
    public static final int CREATE_LINE_DONE = 8;
}
