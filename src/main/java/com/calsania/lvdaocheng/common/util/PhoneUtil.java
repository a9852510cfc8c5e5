/*
 * Checks whether a string is an 11-digit mainland mobile number.
 */
package com.calsania.lvdaocheng.common.util;

public class PhoneUtil {

    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    public static boolean isMobiPhoneNum(String number) {
        // matches needs the whole string to fit. "13912345678" passes, while "12912345678" and a
        // 12-digit string fail.
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
