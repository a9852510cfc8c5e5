/*
 * Carries a crossing code and its TrajectoryV2 list. The class has no setters, so nothing in it
 * writes the fields.
 */
package com.calsania.lvdaocheng.business.nav.model.refactor;

import java.util.List;
import java.util.Objects;

/**
 * A crossing with its trajectories (adjacent-trajectory and refactor area responses); equal by code.
 */
public class CrossingV2 {
    private String code;
    private List<TrajectoryV2> trajectoryList;

    public String getCode() {
        return code;
    }

    public List<TrajectoryV2> getTrajectoryList() {
        return trajectoryList;
    }

    @Override
    public boolean equals(Object o) {
        // Two crossings with the same code are equal even when their trajectory lists differ, so a
        // HashSet keeps only one of them. hashCode uses the same code, null included, to stay
        // consistent.
        return o instanceof CrossingV2 && Objects.equals(code, ((CrossingV2) o).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }
}
