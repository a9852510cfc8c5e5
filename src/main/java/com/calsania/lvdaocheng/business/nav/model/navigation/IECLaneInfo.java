/*
 * Describes one lane by a text label, an integer type and an index. The constants below give the
 * turn types that laneType is compared with elsewhere.
 */
package com.calsania.lvdaocheng.business.nav.model.navigation;

/**
 * 车道属性实体类
 */
public class IECLaneInfo {

    private String laneDes;//车道描述
    private int laneType;//车道类型
    private int laneIndex;//车道编号

    /**
     * These three values are the turn types; setLaneType accepts any int and does not check it
     * against them.
     */
    public static final int LANE_AHEAD = 0;//直行
    public static final int LANE_LEFT = 1;//左转
    public static final int LANE_RIGHT = 2;//右转

    public String getLaneDes() {
        return laneDes;
    }

    public void setLaneDes(String laneDes) {
        this.laneDes = laneDes;
    }

    public int getLaneType() {
        return laneType;
    }

    public void setLaneType(int laneType) {
        this.laneType = laneType;
    }

    public int getLaneIndex() {
        return laneIndex;
    }

    public void setLaneIndex(int laneIndex) {
        this.laneIndex = laneIndex;
    }
}
