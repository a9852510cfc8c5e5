/*
 * Decodes part of a byte buffer as UTF-8.
 */
package com.calsania.lvdaocheng.common.util;

import java.nio.charset.StandardCharsets;

public class CharUtil {

    /** The first len bytes of buf as UTF-8 text. */
    public static String byteToString(byte[] buf, int len) {
        // len must lie within buf; malformed byte sequences become replacement characters.
        return new String(buf, 0, len, StandardCharsets.UTF_8);
    }
}
