/*
 * Copies the timing of one signal phase from either of two source types into a single shape. Both
 * static factories feed the private of(), so fields are written only at creation and read through
 * getters afterwards. begin is the phase's start in the cycle and green, yellow and red are its
 * durations.
 */
package com.calsania.lvdaocheng.business.nav.model.publishlightplan;

import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhase;
import com.dalbevik.togt.comm.vo.Phase;

/**
 * A phase of a timing scheme (ms within the cycle).
 */
public class PhaseModel {
    private String phase;
    private int begin;
    private int green;
    private int yellow;
    private int red;

    /**
     * This is the single place that fills every field, so a new field needs adding here and in the
     * two factories.
     */
    private static PhaseModel of(String phase, int begin, int green, int yellow, int red) {
        PhaseModel model = new PhaseModel();
        model.phase = phase;
        model.begin = begin;
        model.green = green;
        model.yellow = yellow;
        model.red = red;
        return model;
    }

    public static PhaseModel transPhaseModel(Phase phase) {
        return of(phase.getPhase(), phase.getBegin(), phase.getGreen(), phase.getYellow(), phase.getRed());
    }

    /**
     * Does the same copy as transPhaseModel, but from the FuturePhase of the future-light plans. A
     * null argument throws NullPointerException at its first getter.
     */
    public static PhaseModel transPhaseModel_(FuturePhase phase) {
        return of(phase.getPhase(), phase.getBegin(), phase.getGreen(), phase.getYellow(), phase.getRed());
    }

    public String getPhase() {
        return phase;
    }

    public int getBegin() {
        return begin;
    }

    public int getGreen() {
        return green;
    }

    public int getYellow() {
        return yellow;
    }

    public int getRed() {
        return red;
    }
}
