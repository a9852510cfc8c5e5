/*
 * One trajectory: an integer code plus its MapPointModel point list, as found in a crossing's
 * trajectories array.
 */
package com.calsania.lvdaocheng.business.nav.model;

import java.util.List;

public class MapTrajectoryModel {
    private int code;
    private List<MapPointModel> points;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MapPointModel> getPoints() {
        return points;
    }

    public void setPoints(List<MapPointModel> points) {
        this.points = points;
    }
}
