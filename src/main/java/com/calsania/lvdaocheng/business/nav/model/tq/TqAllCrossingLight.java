/*
 * Stores one light-colour record per crossing and task, as a mutable bean with no logic; taskId
 * links the row to a task and crossingCode names the crossing.
 */
package com.calsania.lvdaocheng.business.nav.model.tq;

/**
 * 用于保存所有路口灯色
 */

public class TqAllCrossingLight {
    /**
     * Defaults to 0 until set.
     */
    private int id;//数据库唯一id
    private int taskId;//关联的任务id
    private String crossingCode;//路口编码
    /**
     * Both colour fields are free-form Strings; whoever fills them sets their encoding.
     */
    private String oldLight;//到达路口之前灯色信息
    private String newLight;//本次灯色信息
    /**
     * Both times are longs stored as given; this class never compares arriveTime with
     * originalTime.
     */
    private long arriveTime;//到达该路口时间
    private long originalTime;//根据绿信比计算的开灯时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getCrossingCode() {
        return crossingCode;
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingCode = crossingCode;
    }

    public String getOldLight() {
        return oldLight;
    }

    public void setOldLight(String oldLight) {
        this.oldLight = oldLight;
    }

    public String getNewLight() {
        return newLight;
    }

    public void setNewLight(String newLight) {
        this.newLight = newLight;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public long getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(long originalTime) {
        this.originalTime = originalTime;
    }
}
