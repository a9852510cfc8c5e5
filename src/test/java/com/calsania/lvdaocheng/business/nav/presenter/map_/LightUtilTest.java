/*
 * Checks LightUtil's arithmetic on future light plans built in memory. plan() wraps one phase
 * scheme of a given cycle around the phases made by phase(), and its publishTime of 1,000,000 ms
 * is the start of a cycle. The colour codes here are 0 red, 1 yellow and 2 green for a running
 * plan, and 4, 5 and 3 with a time of -1 for fixed work modes. Times are in milliseconds, while
 * the speed bands use km/h and metres.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import static org.junit.Assert.assertEquals;

import com.calsania.lvdaocheng.business.nav.model.futureLight.DashLightNum;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhase;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhaseScheme;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Countdowns and speed bands that the dashboard and the ruler show from a future light plan. */
public class LightUtilTest {

    private static FuturePhase phase(int begin, int green, int yellow) {
        FuturePhase p = new FuturePhase();
        p.setPhase("1S");
        p.setBegin(begin);
        p.setGreen(green);
        p.setYellow(yellow);
        return p;
    }

    private static FuturePublishLightPlan_ plan(String workmode, int cycle, FuturePhase... phases) {
        FuturePhaseScheme scheme = new FuturePhaseScheme();
        scheme.setCycle(cycle);
        scheme.setPhases(new ArrayList<>(Arrays.asList(phases)));
        FuturePublishLightPlan_ plan = new FuturePublishLightPlan_();
        plan.setWorkmode(workmode);
        plan.setPhase("1S");
        plan.setPublishTime(1_000_000L);
        plan.setPhaseSchemes(new ArrayList<>(Arrays.asList(scheme)));
        return plan;
    }

    private static void assertCountdown(int color, int time, DashLightNum n) {
        assertEquals("color", color, n.getColor());
        assertEquals("time", time, n.getTime());
        assertEquals("direction", 1, n.getType());
    }

    @Test
    public void countdownFollowsTheCycleOfOnePhase() {
        // Green runs from 10 s to 30 s of each 60 s cycle and yellow from 30 s to 33 s. Five whole
        // cycles after publishing: at 5 s it is red with 5 s to green; at 15 s green with 15 s
        // left; at 31 s yellow with 2 s left; at 40 s red until the next cycle's green at 70 s, 30
        // s away.
        FuturePublishLightPlan_ plan = plan("auto", 60000, phase(10000, 20000, 3000));
        long t0 = plan.getPublishTime() + 5 * 60000; // five cycles later
        assertCountdown(0, 5000, LightUtil.getLightNum(plan, t0 + 5000));
        assertCountdown(2, 15000, LightUtil.getLightNum(plan, t0 + 15000));
        assertCountdown(1, 2000, LightUtil.getLightNum(plan, t0 + 31000));
        assertCountdown(0, 30000, LightUtil.getLightNum(plan, t0 + 40000));
    }

    @Test
    public void phasesAreTakenInOrderOfBegin() {
        // The phases are listed out of order. Sorted by begin, green runs 0 to 15 s with yellow to
        // 18 s, then 40 to 50 s with yellow to 53 s. So at 20 s it waits 20 s for green at 40 s,
        // at 45 s green has 5 s left, and at 55 s it waits 5 s for the next cycle.
        FuturePublishLightPlan_ plan = plan("auto", 60000, phase(40000, 10000, 3000), phase(0, 15000, 3000));
        long t0 = plan.getPublishTime();
        assertCountdown(0, 20000, LightUtil.getLightNum(plan, t0 + 20000));
        assertCountdown(2, 5000, LightUtil.getLightNum(plan, t0 + 45000));
        // after the second green and yellow: wait for the first phase of the next cycle
        assertCountdown(0, 5000, LightUtil.getLightNum(plan, t0 + 55000));
    }

    @Test
    public void fixedModesShowAColourWithoutCountdownAndOnlyAutoGetsTheExtraSecond() {
        assertCountdown(4, -1, LightUtil.getLightNum(plan("yellow", 60000), 0));
        assertCountdown(5, -1, LightUtil.getLightNum(plan("red", 60000), 0));
        assertCountdown(3, -1, LightUtil.getLightNum(plan("0101000", 60000), 0));

        FuturePublishLightPlan_ auto = plan("auto", 60000, phase(10000, 20000, 3000));
        // 5 s after publishing, the auto plan is red with 5000 ms to green. refreshAllStat_
        // reports 6000, one second more, while the fixed red plan keeps -1.
        List<DashLightNum> all = LightUtil.refreshAllStat_(Arrays.asList(auto, plan("red", 60000)),
                auto.getPublishTime() + 5000);
        assertEquals(6000, all.get(0).getTime());
        assertEquals(-1, all.get(1).getTime());
    }

    @Test
    public void speedBandsSplitByTheColourMetAtTheStopLine() {
        // 200 m ahead; at 80 km/h the car arrives 9 s after the start of green (0..15 s)
        FuturePublishLightPlan_ plan = plan("auto", 60000, phase(0, 15000, 3000));
        // 200 m at 80 km/h (22.2 m/s) takes 9 s, inside green (0 to 15 s). 48 km/h takes exactly
        // 15 s, the end of green, and 40 km/h takes 18 s, the end of yellow. From 40 km/h down to
        // the 30 km/h floor the car meets red.
        List<LightSpeedBlock> bands = LightUtil.getSpeedColor(30, 80, plan, plan.getPublishTime(), 200);
        assertEquals(3, bands.size());
        assertBand(80, 48, 2, bands.get(0));
        assertBand(48, 40, 1, bands.get(1));
        assertBand(40, 30, 0, bands.get(2));
    }

    private static void assertBand(float max, float min, int color, LightSpeedBlock b) {
        assertEquals(max, b.getMaxSpeed(), 0.01);
        assertEquals(min, b.getMinSpeed(), 0.01);
        assertEquals(color, b.getColor());
    }

    @Test
    public void countdownDigits() {
        // Whole seconds are truncated, not rounded, and padded to two digits, so 1500 ms gives 01.
        // getLightNum keeps a third digit, while getLightNumMax99 caps the value at 99.
        assertEquals("01", LightUtil.getLightNum(1500));
        assertEquals("25", LightUtil.getLightNum(25400));
        assertEquals("123", LightUtil.getLightNum(123456));
        assertEquals("99", LightUtil.getLightNumMax99(123456));
    }
}
