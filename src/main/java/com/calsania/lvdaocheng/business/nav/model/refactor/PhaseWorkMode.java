/*
 * Pairs a phase code with a control mode string as a plain holder; both fields start null and the
 * setters store values unchanged.
 */
package com.calsania.lvdaocheng.business.nav.model.refactor;

/**
 * 相位配时信息
 */

public class PhaseWorkMode{
    private String phase;//相位编码，当激活某个方向的配时方案时，其值为默认配时方案绑定的相位编码，否则为绑定了指定方向的相位编码
    private String workMode;//控制模式

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }
}
