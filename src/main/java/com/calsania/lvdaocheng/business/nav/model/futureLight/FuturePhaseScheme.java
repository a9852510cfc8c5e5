/*
 * One timing scheme of a future plan: a cycle length, a start and end time kept as text, a
 * template id and its phases.
 */
package com.calsania.lvdaocheng.business.nav.model.futureLight;

import java.util.List;

/**
 * A timing scheme of a future light plan (times within the cycle in ms).
 */
public class FuturePhaseScheme {
    /**
     * A primitive int, so a missing cycle reads as 0; the phase times are read within this cycle.
     */
    private int cycle;
    private String startTime;
    private String endTime;
    private String template;  // alarm / template id "1".."15"
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it change
     * this scheme.
     */
    private List<FuturePhase> phases;

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public List<FuturePhase> getPhases() {
        return phases;
    }

    public void setPhases(List<FuturePhase> phases) {
        this.phases = phases;
    }
}
