/*
 * Groups crossings marked as errors, the matching ErrorType values, an error count, and one
 * accepted crossing with its PublisLightPlanModel and a RoadPositionModel.
 */
package com.calsania.lvdaocheng.business.nav.model;

import com.calsania.lvdaocheng.business.nav.model.publishlightplan.PublisLightPlanModel;

import java.util.ArrayList;
import java.util.List;

public class NextCrossingSet {
    /**
     * Both lists start empty, so callers can add without a null check; the two lists are separate,
     * and nothing here keeps them the same length.
     */
    private List<MapCrossingModel> errorCrossingList = new ArrayList<>();
    private List<ErrorType> errorTypeList = new ArrayList<>();
    /**
     * Set by callers; it is not derived from the list sizes.
     */
    private int errorSize;
    /**
     * okCrossing, okLightResult and roadPoints stay null until set.
     */
    private MapCrossingModel okCrossing;
    private PublisLightPlanModel okLightResult;
    private RoadPositionModel roadPoints;

    public int getErrorSize() {
        return errorSize;
    }

    public void setErrorSize(int errorSize) {
        this.errorSize = errorSize;
    }

    public List<MapCrossingModel> getErrorCrossingList() {
        return errorCrossingList;
    }

    public void setErrorCrossingList(List<MapCrossingModel> errorCrossingList) {
        this.errorCrossingList = errorCrossingList;
    }

    public List<ErrorType> getErrorTypeList() {
        return errorTypeList;
    }

    public void setErrorTypeList(List<ErrorType> errorTypeList) {
        this.errorTypeList = errorTypeList;
    }

    public MapCrossingModel getOkCrossing() {
        return okCrossing;
    }

    public void setOkCrossing(MapCrossingModel okCrossing) {
        this.okCrossing = okCrossing;
    }

    public PublisLightPlanModel getOkLightResult() {
        return okLightResult;
    }

    public void setOkLightResult(PublisLightPlanModel okLightResult) {
        this.okLightResult = okLightResult;
    }

    public RoadPositionModel getRoadPoints() {
        return roadPoints;
    }

    public void setRoadPoints(RoadPositionModel roadPoints) {
        this.roadPoints = roadPoints;
    }

    /**
     * Three error kinds: NO_FIND, YELLOW and OTHER.
     */
    public enum ErrorType {
        NO_FIND, YELLOW, OTHER
    }
}
