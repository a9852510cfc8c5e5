/*
 * A growable byte buffer used to assemble command frames. Values are appended at the index next,
 * and multi-byte numbers are split into bytes in little-endian order unless BIG is requested.
 * Whenever an append would run past the end of the array, the array is replaced by a larger copy.
 * build returns a fresh array holding only the next bytes written so far.
 */
package com.calsania.lvdaocheng.common.led;

import java.util.Arrays;

public class BxByteArray {

    private static final int DEFAULT_CAPACITY = 128;           // 默认的初始化长度
    private byte[] list;                                            // 存放数据的数组
    /**
     * Also the count of valid bytes; slots at or after it hold stale data after clear.
     */
    private int next;                                               // 存放list的索引

    public BxByteArray(int capacity) { //创建指定长度的数组
        list = new byte[capacity];
        next = 0;
    }

    public BxByteArray() { //创建默认长度128的数组
        this(DEFAULT_CAPACITY);
    }

    public void add(byte var) {
        // When the array is full it doubles: the 129th byte on a default buffer grows it from 128
        // to 256.
        if (next == list.length) {
            list = Arrays.copyOf(list, list.length * 2);
        }
        list[next++] = var;
    }

    enum Endian {
        LITTLE,     //低字节序，默认值
        BIG
    }

    public void add(short var) {
        add(var, Endian.LITTLE);
    }

    public void add(short var, Endian endian) {
        // Grows when fewer than two slots are free. For example, 0x1234 is written as 34 12 in
        // little-endian order and as 12 34 in big-endian order.
        if ((next + 1) >= list.length) list = Arrays.copyOf(list, list.length * 2);
        if (endian == Endian.LITTLE) {
            list[next++] = (byte) (var);
            list[next++] = (byte) (var >> 8);
        } else {
            list[next++] = (byte) (var >> 8);
            list[next++] = (byte) (var);
        }
    }

    public void add(int var) {
        add(var, Endian.LITTLE);
    }

    public void add(int var, Endian endian) {
        // Grows when fewer than four slots remain; 0x01020304 is written 04 03 02 01 in
        // little-endian order and 01 02 03 04 in big-endian order.
        if ((next + 3) >= list.length) list = Arrays.copyOf(list, list.length * 2);
        if (endian == Endian.LITTLE) {
            list[next++] = (byte) (var);
            list[next++] = (byte) (var >> 8);
            list[next++] = (byte) (var >> 16);
            list[next++] = (byte) (var >> 24);
        } else {
            list[next++] = (byte) (var >> 24);
            list[next++] = (byte) (var >> 16);
            list[next++] = (byte) (var >> 8);
            list[next++] = (byte) (var);
        }
    }

    public void add(byte[] var) {
        if (var == null) return;
        // Grows by exactly var.length instead of doubling, which is enough because next never
        // exceeds list.length.
        if ((next + var.length - 1) >= list.length) list = Arrays.copyOf(list, list.length + var.length);
        for (int i = 0; i < var.length; ++i) {
            list[next++] = var[i];
        }
    }

    public void add(byte[] var, int startByteNum, int lenByteNum) {
        if (var == null) return;
        // Copies lenByteNum bytes starting at var[startByteNum]; that range must lie inside var or
        // the loop throws ArrayIndexOutOfBoundsException.
        if ((next + lenByteNum - 1) >= list.length) list = Arrays.copyOf(list, list.length + lenByteNum);
        for (int i = 0; i < lenByteNum; ++i) {
            list[next++] = var[startByteNum++];
        }
    }

    /**
     * Writes only inside the allocated array and silently ignores an index at or past its length.
     * next is not moved, so a byte set at or beyond next is left out of build.
     */
    public void set(int index, byte var) {
        if (index < list.length) {
            list[index] = var;
        }
    }

    public byte get(int index) {
        return list[index];
    }

    public byte[] build() {                                 // 返回长度为next的目标数组
        byte[] data = new byte[next];
        System.arraycopy(list, 0, data, 0, next);
        return data;
    }

    public int size() { //返回 list的有效数据长度
        return next;
    }

    /**
     * Resets only the index; old bytes stay in the array until later appends overwrite them, and
     * build excludes them.
     */
    public void clear() {
        next = 0;
    }

}
