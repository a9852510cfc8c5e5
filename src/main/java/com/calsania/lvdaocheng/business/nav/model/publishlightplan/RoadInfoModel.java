/*
 * Groups the light timing for the left, straight, right and around movements of one road with the
 * timestamp, end timestamp and cycle of that window, plus a trajectory code. The two comparison
 * methods decide whether the left or around movement can share the straight arrow. All four
 * LightInfoModel fields start null, so the matching fields must be set before either comparison is
 * called, or it throws NullPointerException.
 */
package com.calsania.lvdaocheng.business.nav.model.publishlightplan;

public class RoadInfoModel {

    /**
     * 灯色信息：
     * a. left左转灯色，green绿灯开始时间，bigin绿灯时长
     * b. straight直行灯色，green绿灯开始时间，bigin绿灯时长
     * c. right右转灯色，green绿灯开始时间，bigin绿灯时长
     *
     * 周期信息：
     * timestamp 表示开始时间，cycle 表示时间周期
     *
     * 附加信息：
     * trajectoryCode表示轨迹方案编码。
     */

    private LightInfoModel left;
    private LightInfoModel right;
    private LightInfoModel straight;
    private LightInfoModel around;
    private long timestamp;
    /**
     * Stored separately; nothing here keeps it equal to timestamp plus cycle.
     */
    private long endTimestamp;
    private long cycle;
    private int trajectoryCode;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public long getCycle() {
        return cycle;
    }

    public void setCycle(long cycle) {
        this.cycle = cycle;
    }

    public int getTrajectoryCode() {
        return trajectoryCode;
    }

    public void setTrajectoryCode(int trajectoryCode) {
        this.trajectoryCode = trajectoryCode;
    }

    public LightInfoModel getLeft() {
        return left;
    }

    public void setLeft(LightInfoModel left) {
        this.left = left;
    }

    public LightInfoModel getStraight() {
        return straight;
    }

    public void setStraight(LightInfoModel straight) {
        this.straight = straight;
    }

    public LightInfoModel getRight() {
        return right;
    }

    public void setRight(LightInfoModel right) {
        this.right = right;
    }

    /**
     * 判断直行和左转灯色是否一致，决定是否采用同一箭头
     */
    public boolean isLeftStraightSame() {
        // Both records must be non-empty, and only bigin and green are compared; yellow and red
        // are ignored. For example, left {green 40, bigin 0, yellow 30} and straight {green 40,
        // bigin 0, yellow 3} return true.
        return !left.isEmpty() && !straight.isEmpty() && left.getBigin() == straight.getBigin() && left.getGreen() == straight.getGreen();
    }

    /**
     * 判断直行和掉头灯色是否一致，决定是否采用同一箭头
     */
    public boolean isAroundStraightSame() {
        // Follows the same rule as isLeftStraightSame, with around in place of left; an empty
        // around record returns false before any timing is compared.
        return !around.isEmpty() && !straight.isEmpty() && around.getBigin() == straight.getBigin() && around.getGreen() == straight.getGreen();
    }

    public LightInfoModel getAround() {
        return around;
    }

    public void setAround(LightInfoModel around) {
        this.around = around;
    }

}
