/*
 * Rounds a double to two decimals, away from zero, and returns the result as a float.
 */
package com.calsania.lvdaocheng.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FormatData {
    /*
      @param double n 需要保留的小数
      @return float res(保留2位小数)
    */
    public static float formatDouble(double n){
        BigDecimal decimal = BigDecimal.valueOf(n);
        // For example, 1.231 becomes 1.24 and -1.231 becomes -1.24; valueOf keeps 0.1 as 0.1.
        BigDecimal res = decimal.setScale(2, RoundingMode.UP);
        return (float) res.doubleValue();
    }
}
