/*
 * A task is Serializable, so it can be passed whole in an Intent extra or a Bundle. Only some
 * fields have getters; the rest stay inside the object as parsed.
 */
package com.calsania.lvdaocheng.business.reserve.model;

import java.io.Serializable;

/**
 * A special-duty task: param is the start/end points, path the JSON list of crossings.
 */
public class BookingTask implements Serializable {
    private int id;
    private String executeUserId;
    private String executeUserName;
    private String reserveUserId;
    private String reserveUserName;
    /**
     * The time is kept as text; this class neither parses nor checks its format.
     */
    private String reserveTime;
    private int carNum;
    private String startPosition;
    private String endPosition;
    private String info;
    private String param;
    private String path;
    /**
     * The execution state is an int code; this class does not define its values.
     */
    private int executeState;

    public int getId() {
        return id;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public int getCarNum() {
        return carNum;
    }

    public String getInfo() {
        return info;
    }

    public String getParam() {
        return param;
    }

    public String getPath() {
        return path;
    }

    public int getExecuteState() {
        return executeState;
    }
}
