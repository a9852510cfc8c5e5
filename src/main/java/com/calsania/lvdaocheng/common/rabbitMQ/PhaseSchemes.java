/*
 * Plain data holder for one signal timing scheme: cycle, start and end time strings, template,
 * phase count and the list of Phases. Setters and getters do no validation, so phaseCount is not
 * checked against the size of phases.
 */
package com.calsania.lvdaocheng.common.rabbitMQ;

import java.util.List;

public class PhaseSchemes {
    private int cycle;//周期
    private String endTime;//结束时间
    private String startTime;//开始时间
    private String template;//方案模板
    private int phaseCount;
    /**
     * Null until setPhases is called, and the list reference is stored as given, so the caller's
     * later changes show through getPhases.
     */
    private List<Phases> phases;

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getCycle() {
        return cycle;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setPhaseCount(int phaseCount) {
        this.phaseCount = phaseCount;
    }

    public int getPhaseCount() {
        return phaseCount;
    }

    public void setPhases(List<Phases> phases) {
        this.phases = phases;
    }

    public List<Phases> getPhases() {
        return phases;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }

}
