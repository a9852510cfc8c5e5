/*
 * Turns published traffic-signal timing plans into what the navigation screen shows: countdown
 * digits, the current color and time left for each turning direction, speed bands that say which
 * light a driver meets at each speed, and colored stretches along the route ahead. Every timed
 * calculation starts from the position inside the signal cycle, which is (now - publishTime) %
 * cycle of the plan's first phase scheme. It then steps from one color change to the next with
 * getColorWithTime and getNextTime. Methods come in list forms and in V2 forms that return maps
 * keyed by the direction code from getDirection. Plans in the yellow, red or error work modes skip
 * the timing and get one fixed color. The class keeps no state of its own; its only write is
 * getLightNum storing a begin-sorted phase list back into the plan's scheme.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.futureLight.DashLightNum;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhase;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhaseScheme;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.business.nav.model.refactor.GreenWaveBlock;
import com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock;
import com.calsania.lvdaocheng.business.nav.view.RulerHighlight;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.MyLatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LightUtil {


    /*最大是99*/
    public static String getLightNumMax99(int leftTime) {
        // Renders a millisecond countdown as exactly two seconds digits. The input is capped at
        // 99000, whole seconds are taken by truncation, and anything at or below 2000 ms,
        // negatives included, shows as 01. For example, 45678 becomes 45 and 7000 becomes 07.
        int yushu1 = 0;
        int yushu2 = 1;
        if (leftTime > 99000) {
            leftTime = 99000;
        }
        if (leftTime > 2000) {
            // Integer division drops the fraction, so 2999 ms and 2001 ms both show 02.
            long tmp = leftTime / 1000;
            tmp = tmp % 100;
            yushu1 = (int) (tmp / 10);
            yushu2 = (int) (tmp % 10);
        }
        return yushu1 + "" + yushu2;
    }


    /**
     * Does the same digit split without the 99 cap. A hundreds part is prefixed only when it is
     * nonzero, so 123456 ms gives 123 and 45678 ms gives 45, while 2000 ms or less gives 01.
     */
    public static String getLightNum(int leftTime) {
        int yushu0 = 0;
        int yushu1 = 0;
        int yushu2 = 1;
        if (leftTime > 2000) {
            long tmp = leftTime / 1000;
            // tmp / 100 is not reduced modulo 10, so from 1000 seconds upward this part has more
            // than one digit.
            yushu0 = (int) (tmp / 100);
            tmp = tmp % 100;
            yushu1 = (int) (tmp / 10);
            yushu2 = (int) (tmp % 10);
        }
        if (yushu0 == 0) {
            return yushu1 + "" + yushu2;
        } else {
            return yushu0 + "" + yushu1 + "" + yushu2;
        }
    }


    /**
     * Keeps the plans whose phase text contains the decimal text of phase, in input order; a null
     * list gives an empty result. The test is a substring match, so phase 1 also selects a plan
     * whose phase text contains 12 or 21.
     */
    public static List<FuturePublishLightPlan_> getCurrentDirectionLightList(int phase, List<FuturePublishLightPlan_> list) {
        List<FuturePublishLightPlan_> re = new ArrayList<>();
        if (list == null) return re;
        for (FuturePublishLightPlan_ res : list) {
            if (res.getPhase().contains(phase + "")) {
                re.add(res);
            }
        }
        return re;
    }

    /*固定相位 -取出当前方向的phase
    *
     */
    public static Map<String, FuturePublishLightPlan_> getCurrentDirectionLightListV2(int phase, Map<String, FuturePublishLightPlan_> list) {
        // Applies the same substring filter to the map keys instead of the plans' phase text. The
        // map must not be null, and matching entries keep their original keys.
        Map<String, FuturePublishLightPlan_> re = new HashMap<>();
        for (Map.Entry<String, FuturePublishLightPlan_> entry : list.entrySet()) {
            if (entry.getKey().contains(phase + "")) {
                re.put(entry.getKey(), entry.getValue());

            }
        }
        return re;
    }


    /**
     * 获取所有车道的颜色  或者速度 （当前的方向phase）
     */
    public static List<List<LightSpeedBlock>> getAllSpeedColor(List<FuturePublishLightPlan_> list, float meters, long currentTime) {
        // Builds one band list per plan, in plan order. Auto plans get timed bands from
        // getSpeedColor over 10 to 80 km/h, while yellow, red and error plans get a single 10 to
        // 80 band colored 1, 5 or 3. A plan with any other work mode adds nothing, so positions in
        // the result need not line up with positions in list.
        List<List<LightSpeedBlock>> res = new ArrayList<>();
        for (FuturePublishLightPlan_ futurePublishLightPlan : list) {
            // getWorkmode() is dereferenced here, so every plan needs a non-null work mode; the V2
            // form compares the other way round and skips a null mode.
            if (futurePublishLightPlan.getWorkmode().equals("auto")) {
                res.add(getSpeedColor(10, 80, futurePublishLightPlan, currentTime, meters));
            } else if (futurePublishLightPlan.getWorkmode().equals("yellow")) {
                List<LightSpeedBlock> re = new ArrayList<>();
                LightSpeedBlock lightSpeedBlock = new LightSpeedBlock();
                lightSpeedBlock.setMinSpeed(10);
                lightSpeedBlock.setMaxSpeed(80);
                lightSpeedBlock.setColor(1);
                lightSpeedBlock.setType(getDirection(futurePublishLightPlan.getPhase()));
                re.add(lightSpeedBlock);
                res.add(re);
            } else if (futurePublishLightPlan.getWorkmode().equals("red")) {
                List<LightSpeedBlock> re = new ArrayList<>();
                LightSpeedBlock lightSpeedBlock = new LightSpeedBlock();
                lightSpeedBlock.setMinSpeed(10);
                lightSpeedBlock.setMaxSpeed(80);
                lightSpeedBlock.setColor(5);
                lightSpeedBlock.setType(getDirection(futurePublishLightPlan.getPhase()));
                re.add(lightSpeedBlock);
                res.add(re);
            } else if (futurePublishLightPlan.getWorkmode().equals("error")) {
                List<LightSpeedBlock> re = new ArrayList<>();
                LightSpeedBlock lightSpeedBlock = new LightSpeedBlock();
                lightSpeedBlock.setMinSpeed(10);
                lightSpeedBlock.setMaxSpeed(80);
                lightSpeedBlock.setColor(3);
                lightSpeedBlock.setType(getDirection(futurePublishLightPlan.getPhase()));
                re.add(lightSpeedBlock);
                res.add(re);
            }
        }
        return res;
    }

    /*固定相位 (1直行  2左转 4右转 6掉头)*/
    public static Map<Integer, List<LightSpeedBlock>> getAllSpeedColorV2(Map<String, FuturePublishLightPlan_> list, float meters, long currentTime) {
        // Produces the same bands as getAllSpeedColor, but stores them under the plan's direction
        // code. Two plans that map to the same direction overwrite each other, and which one
        // survives depends on HashMap iteration order.
        Map<Integer, List<LightSpeedBlock>> res = new HashMap<>();
        for (Map.Entry<String, FuturePublishLightPlan_> entry : list.entrySet()) {
            if ("auto".equals(entry.getValue().getWorkmode())) {
                res.put(getDirection(entry.getValue().getPhase()), getSpeedColor(10, 80, entry.getValue(), currentTime, meters));
            } else if ("yellow".equals(entry.getValue().getWorkmode())) {
                List<LightSpeedBlock> re = new ArrayList<>();
                LightSpeedBlock lightSpeedBlock = new LightSpeedBlock();
                lightSpeedBlock.setMinSpeed(10);
                lightSpeedBlock.setMaxSpeed(80);
                lightSpeedBlock.setColor(1);
                lightSpeedBlock.setType(getDirection(entry.getValue().getPhase()));
                re.add(lightSpeedBlock);
                res.put(getDirection(entry.getValue().getPhase()), re);
            } else if ("red".equals(entry.getValue().getWorkmode())) {
                List<LightSpeedBlock> re = new ArrayList<>();
                LightSpeedBlock lightSpeedBlock = new LightSpeedBlock();
                lightSpeedBlock.setMinSpeed(10);
                lightSpeedBlock.setMaxSpeed(80);
                lightSpeedBlock.setColor(5);
                lightSpeedBlock.setType(getDirection(entry.getValue().getPhase()));
                re.add(lightSpeedBlock);
                res.put(getDirection(entry.getValue().getPhase()), re);
            } else if ("error".equals(entry.getValue().getWorkmode())) {
                List<LightSpeedBlock> re = new ArrayList<>();
                LightSpeedBlock lightSpeedBlock = new LightSpeedBlock();
                lightSpeedBlock.setMinSpeed(10);
                lightSpeedBlock.setMaxSpeed(80);
                lightSpeedBlock.setColor(3);
                lightSpeedBlock.setType(getDirection(entry.getValue().getPhase()));
                re.add(lightSpeedBlock);
                res.put(getDirection(entry.getValue().getPhase()), re);
            }
        }
        return res;
    }


    /**
     * Splits the speed range from speedHigh down to speedLow (km/h) into bands, each holding the
     * light color met on arrival when driving meters at any speed in that band. The first arrival
     * time is meters at top speed. Each step jumps to the next color change, and the speed that
     * arrives exactly then becomes this band's lower edge and the next band's upper edge.
     */
    public static List<LightSpeedBlock> getSpeedColor(float speedLow, float speedHigh, FuturePublishLightPlan_ futurePublishLightPlan_, long currentTime, float meters) {
        List<LightSpeedBlock> res = new ArrayList<>();
        // Speeds are worked in meters per second and converted back to km/h with * 3.6 when stored
        // in a block.
        float highSpeed = speedHigh / 3.6f;
        float lowSpeed = speedLow / 3.6f;
        // Travel time in milliseconds at the top speed; 200 m at 80 km/h (22.2 m/s) gives 9000 ms.
        float dt = meters / highSpeed * 1000;
        long publishTime = futurePublishLightPlan_.getPublishTime();
        // Only the first phase scheme of the plan is used.
        FuturePhaseScheme scheme = futurePublishLightPlan_.getPhaseSchemes().get(0);
        // Plan-relative time at which the fastest car arrives: the time elapsed since publishTime
        // plus the travel time.
        long startTime = currentTime - publishTime + (long) dt;
        while (highSpeed > lowSpeed) {
            LightSpeedBlock tmp = new LightSpeedBlock();
            tmp.setType(getDirection(futurePublishLightPlan_.getPhase()));
            tmp.setMaxSpeed(highSpeed * 3.6f);
            // Position inside the signal cycle; with cycle 60000 and startTime 70000 this is
            // 10000.
            int timeWithTime = (int) (startTime % scheme.getCycle());
            int colorWithTime = getColorWithTime(scheme.getPhases(), timeWithTime);
            int colorTimeWithTime = getColorTimeWithTime(scheme.getPhases(), timeWithTime);
            tmp.setColor(colorWithTime);
            tmp.setColorTime(colorTimeWithTime);
            int nextTime = getNextTime(scheme.getPhases(), timeWithTime, scheme.getCycle());
            dt += nextTime;
            // The slowest speed that still arrives by the change just reached. Example: one phase
            // (begin 10000, green 20000, yellow 3000), cycle 60000, 200 m, nothing elapsed since
            // publish. Arrival at 9000 is before begin, so the first band runs from 80 down to 72
            // km/h with color 0. The next band starts at 10000 in green with nextTime 20000,
            // giving dt 30000 and a lower edge of 24 km/h.
            highSpeed = meters / (dt / 1000);
            // Clamping to lowSpeed makes the last band end exactly at speedLow and stops the loop,
            // because the while test is a strict greater-than. With meters of 0 the first step
            // already clamps, giving a single band.
            if (highSpeed < lowSpeed) highSpeed = lowSpeed;
            tmp.setMinSpeed(highSpeed * 3.6f);
            // Advances to the color change so the next pass reads the following color.
            startTime = startTime + nextTime;
            res.add(tmp);
        }
        return res;
    }


    /**
     * Maps a phase text to a direction code using the first letter found in the fixed order S, L,
     * R, D. Text containing both L and S therefore yields 1, and text with none of these letters
     * yields 0.
     */
    public static int getDirection(String phase) {
        if (phase.contains("S")) return 1;
        if (phase.contains("L")) return 2;
        if (phase.contains("R")) return 4;
        if (phase.contains("D")) return 6;
        return 0;
    }

    /**
     * Works like getDirection, but the letter must directly follow the decimal text of phaseId.
     * For phase 2L3S, phaseId 3 gives 1 and phaseId 2 gives 2.
     */
    public static int getDirectionV2(String phase, int phaseId) {
        if (phase.contains(phaseId + "S")) return 1;
        if (phase.contains(phaseId + "L")) return 2;
        if (phase.contains(phaseId + "R")) return 4;
        if (phase.contains(phaseId + "D")) return 6;
        return 0;
    }


    /*-1未知 0非绿非黄 1黄灯 2绿灯*/
    public static int getColorWithTime(List<FuturePhase> list, int currentTime) {
        // Returns the color at a cycle position, looking at no more than the first two phases,
        // read in list order without sorting; getLightNum is where a scheme gets sorted by begin.
        // Before the first phase's begin the result is 0, inside its green 2, inside its yellow 1.
        // Past its yellow, a one-phase list gives 0; otherwise the second phase is tested the same
        // way, and anything past its yellow is 0. An empty list returns -1.
        int t = -1;
        for (int i = 0; i < list.size(); i++) {
            FuturePhase tmp = list.get(i);
            // Example with phases (begin 0, green 30000, yellow 3000) and (begin 40000, green
            // 15000, yellow 3000): position 31000 gives 1, 35000 falls past the first phase and
            // gives 0 before the second begins, and 45000 gives 2.
            if (currentTime < tmp.getBegin()) {
                t = 0;
                break;
            } else if (currentTime >= tmp.getBegin() && currentTime < (tmp.getBegin() + tmp.getGreen())) {
                t = 2;
                break;
            } else if (currentTime >= (tmp.getBegin() + tmp.getGreen()) && currentTime < (tmp.getBegin() + tmp.getGreen() + tmp.getYellow())) {
                t = 1;
                break;
            } else {
                if (list.size() <= 1) {
                    t = 0;
                    break;
                }
                // Index 1 is the last index reached, because every path inside this block breaks.
                // The outer tests on this same phase have already failed, so arriving here means
                // the position is past its yellow and the result is 0.
                if (i == 1) {
                    if (currentTime < tmp.getBegin()) {
                        t = 0;
                        break;
                    } else if (currentTime >= tmp.getBegin() && currentTime < (tmp.getBegin() + tmp.getGreen())) {
                        t = 2;
                        break;
                    } else if (currentTime >= (tmp.getBegin() + tmp.getGreen()) && currentTime < (tmp.getBegin() + tmp.getGreen() + tmp.getYellow())) {
                        t = 1;
                        break;
                    } else {
                        t = 0;
                        break;
                    }
                }
            }
        }
        return t;
    }

    /**
     * 获取color  当前持续时间
     */
    public static int getColorTimeWithTime(List<FuturePhase> list, int currentTime) {
        // Walks the phases exactly as getColorWithTime does, but returns the length of the period
        // the position falls in rather than its color. That is the green or yellow duration, or,
        // in the gap before a phase, that phase's begin value. Past the second phase, past a lone
        // phase, or for an empty list, the result is 0. With the two phases from getColorWithTime,
        // 45000 gives 15000 and 35000 gives 40000.
        int t = 0;
        for (int i = 0; i < list.size(); i++) {
            FuturePhase tmp = list.get(i);
            if (currentTime < tmp.getBegin()) {
                // This is the begin offset, not the time remaining: with begin 10000 the value is
                // 10000 at any position before it.
                t = tmp.getBegin();
                break;
            } else if (currentTime >= tmp.getBegin() && currentTime < (tmp.getBegin() + tmp.getGreen())) {
                t = tmp.getGreen();
                break;
            } else if (currentTime >= (tmp.getBegin() + tmp.getGreen()) && currentTime < (tmp.getBegin() + tmp.getGreen() + tmp.getYellow())) {
                t = tmp.getYellow();
                break;
            } else {
                if (list.size() <= 1) {
                    t = 0;
                    break;
                }
                if (i == 1) {
                    if (currentTime < tmp.getBegin()) {
                        t = tmp.getBegin();
                        break;
                    } else if (currentTime >= tmp.getBegin() && currentTime < (tmp.getBegin() + tmp.getGreen())) {
                        t = tmp.getGreen();
                        break;
                    } else if (currentTime >= (tmp.getBegin() + tmp.getGreen()) && currentTime < (tmp.getBegin() + tmp.getGreen() + tmp.getYellow())) {
                        t = tmp.getYellow();
                        break;
                    } else {
                        t = 0;
                        break;
                    }
                }
            }
        }
        return t;
    }


    /**
     * 距离下一次灯色变化的时间
     */
    public static int getNextTime(List<FuturePhase> list, int currentTime, int cycle) {
        // Returns the milliseconds from currentTime to the next color change. It finds the
        // absolute end of the period containing currentTime within the first two phases, then
        // subtracts currentTime. The list must not be empty, since element 0 is read
        // unconditionally.
        int t = 0;
        FuturePhase tmp0 = list.get(0);
        if (currentTime < tmp0.getBegin()) {
            t = tmp0.getBegin();
        } else if (currentTime >= tmp0.getBegin() && currentTime < (tmp0.getBegin() + tmp0.getGreen())) {
            t = tmp0.getBegin() + tmp0.getGreen();
        } else if (currentTime >= (tmp0.getBegin() + tmp0.getGreen()) && currentTime < (tmp0.getBegin() + tmp0.getGreen() + tmp0.getYellow())) {
            t = tmp0.getBegin() + tmp0.getGreen() + tmp0.getYellow();
        }
        else {
            if (list.size() > 1) {
                FuturePhase tmp1 = list.get(1);
                // The gap between the first phase's yellow end and the second phase's begin ends
                // at that begin.
                if (currentTime >= (tmp0.getBegin() + tmp0.getGreen() + tmp0.getYellow()) && currentTime < tmp1.getBegin()) {
                    t = tmp1.getBegin();
                } else if (currentTime >= tmp1.getBegin() && currentTime < (tmp1.getBegin() + tmp1.getGreen())) {
                    t = tmp1.getBegin() + tmp1.getGreen();
                } else if (currentTime >= (tmp1.getBegin() + tmp1.getGreen()) && currentTime < (tmp1.getBegin() + tmp1.getGreen() + tmp1.getYellow())) {
                    t = tmp1.getBegin() + tmp1.getGreen() + tmp1.getYellow();
                } else {
                    // Past the second phase's yellow, the next change is the first phase's begin
                    // in the following cycle.
                    t = cycle + tmp0.getBegin();
                }
            } else {
                // Wraps to the next cycle: one phase (begin 10000, green 20000, yellow 3000),
                // cycle 60000, at position 45000 gives 70000 - 45000 = 25000.
                t = cycle + tmp0.getBegin();
            }
        }
        return t - currentTime;
    }


    /*绿波获取*/
    public static List<List<GreenWaveBlock>> getGreenWave(float maxSpeed, float minSpeed, float speed , LatLng currentLocation, List<MapPointModel> futureList, List<FuturePublishLightPlan_> list, double meters, long currentTime) {
        // Draws route stretches colored by the light a driver would meet. For auto plans the speed
        // is clamped into minSpeed..maxSpeed and held constant; each wait until a color change
        // becomes a stretch of distance along futureList, repeated until at least meters is
        // covered. Yellow, red and error plans color every route segment 1, 5 or 3 instead. There
        // is one block list per plan whose mode matched, and an empty route returns an empty list.
        float currentSpeed = speed;
        if (currentSpeed <= minSpeed) currentSpeed = minSpeed;
        else if (currentSpeed >= maxSpeed) currentSpeed = maxSpeed;
        if (futureList.size() == 0) return new ArrayList<>();
        List<List<GreenWaveBlock>> res = new ArrayList<>();
        for (FuturePublishLightPlan_ futurePublishLightPlan : list) {
            if ("auto".equals(futurePublishLightPlan.getWorkmode())) {
                List<GreenWaveBlock> re = new ArrayList<>();
                // Unlike getSpeedColor, no travel-time offset is added: colors start from the
                // light's state right now.
                long startTime = currentTime - futurePublishLightPlan.getPublishTime();
                float t = 0.0f;
                FuturePhaseScheme scheme = futurePublishLightPlan.getPhaseSchemes().get(0);
                LatLng startLatLng = currentLocation;
                // The last step can overrun meters, because the test runs only before each step.
                while (t < meters) {
                    int timeWithTime = (int) (startTime % scheme.getCycle());
                    int colorWithTime = getColorWithTime(scheme.getPhases(), timeWithTime);
                    int nextTime = getNextTime(scheme.getPhases(), timeWithTime, scheme.getCycle());
                    startTime = startTime + nextTime;
                    // Distance driven at currentSpeed until the change, with nextTime in ms.
                    // currentSpeed is therefore treated as distance per second in the same unit as
                    // meters and as the route distances in getNextLatLng_: 5000 ms at 10 per
                    // second gives 50.
                    float oneLength = ((float)nextTime * currentSpeed) / 1000;
                    t = t + oneLength;
                    // Fetches the route points from t - oneLength to t; chaining each block from
                    // the previous end keeps the blocks continuous from currentLocation. With
                    // fewer than two route points the list is empty, so no blocks are added even
                    // though the loop still runs.
                    List<LatLng> list_ = getNextLatLng_(t - oneLength, oneLength, futureList);
                    for (int i = 0; i < list_.size(); i++) {
                        LatLng endLatLng = list_.get(i);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(startLatLng);
                        greenWaveBlock.setColor(colorWithTime);
                        greenWaveBlock.setEndLatLng(endLatLng);
                        greenWaveBlock.setType(getDirection(futurePublishLightPlan.getPhase()));
                        re.add(greenWaveBlock);
                        startLatLng = endLatLng;
                    }
                }
                res.add(re);
            } else if ("yellow".equals(futurePublishLightPlan.getWorkmode())) {
                // Fixed modes need at least two route points, and their blocks start at the first
                // route point, not at currentLocation.
                if (futureList.size() >= 2) {
                    List<GreenWaveBlock> re = new ArrayList<>();
                    for (int i = 0; i < futureList.size()-1; i++) {
                        MapPointModel latLng = futureList.get(i);
                        MapPointModel latLng2 = futureList.get(i + 1);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(new LatLng(latLng.getLat(), latLng.getLon()));
                        greenWaveBlock.setColor(1);
                        greenWaveBlock.setEndLatLng(new LatLng(latLng2.getLat(), latLng2.getLon()));
                        greenWaveBlock.setType(getDirection(futurePublishLightPlan.getPhase()));
                        re.add(greenWaveBlock);
                    }
                    res.add(re);
                }

            } else if ("red".equals(futurePublishLightPlan.getWorkmode())) {
                if (futureList.size() >= 2) {
                    List<GreenWaveBlock> re = new ArrayList<>();
                    for (int i = 0; i < futureList.size()-1; i++) {
                        MapPointModel latLng = futureList.get(i);
                        MapPointModel latLng2 = futureList.get(i + 1);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(new LatLng(latLng.getLat(), latLng.getLon()));
                        greenWaveBlock.setColor(5);
                        greenWaveBlock.setEndLatLng(new LatLng(latLng2.getLat(), latLng2.getLon()));
                        greenWaveBlock.setType(getDirection(futurePublishLightPlan.getPhase()));
                        re.add(greenWaveBlock);
                    }
                    res.add(re);
                }
            } else if ("error".equals(futurePublishLightPlan.getWorkmode())) {
                if (futureList.size() >= 2) {
                    List<GreenWaveBlock> re = new ArrayList<>();
                    for (int i = 0; i < futureList.size()-1; i++) {
                        MapPointModel latLng = futureList.get(i);
                        MapPointModel latLng2 = futureList.get(i + 1);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(new LatLng(latLng.getLat(), latLng.getLon()));
                        greenWaveBlock.setColor(3);
                        greenWaveBlock.setEndLatLng(new LatLng(latLng2.getLat(), latLng2.getLon()));
                        greenWaveBlock.setType(getDirection(futurePublishLightPlan.getPhase()));
                        re.add(greenWaveBlock);
                    }
                    res.add(re);
                }
            }
        }
        return res;
    }

    /**
     * 绿波固定相位
     */
    public static Map<Integer, List<GreenWaveBlock>> getGreenWaveV2(float maxSpeed, float minSpeed, float speed , LatLng currentLocation, List<MapPointModel> futureList, Map<String, FuturePublishLightPlan_> list, double meters, long currentTime) {
        // Works the same as getGreenWave, but each plan's blocks are stored under its direction
        // code, so plans sharing a direction overwrite each other in HashMap iteration order. An
        // empty route returns an empty map.
        float currentSpeed = speed;
        if (currentSpeed <= minSpeed) currentSpeed = minSpeed;
        else if (currentSpeed >= maxSpeed) currentSpeed = maxSpeed;
        Map<Integer, List<GreenWaveBlock>> res = new HashMap<>();
        if (futureList.size() == 0) return res;
        for (Map.Entry<String, FuturePublishLightPlan_> entry : list.entrySet()) {
            if ("auto".equals(entry.getValue().getWorkmode())) {
                List<GreenWaveBlock> re = new ArrayList<>();
                long startTime = currentTime - entry.getValue().getPublishTime();
                float t = 0.0f;
                FuturePhaseScheme scheme = entry.getValue().getPhaseSchemes().get(0);
                LatLng startLatLng = currentLocation;
                while (t < meters) {
                    int timeWithTime = (int) (startTime % scheme.getCycle());
                    int colorWithTime = getColorWithTime(scheme.getPhases(), timeWithTime);
                    int nextTime = getNextTime(scheme.getPhases(), timeWithTime, scheme.getCycle());
                    startTime = startTime + nextTime;
                    float oneLength = ((float)nextTime * currentSpeed) / 1000;
                    t = t + oneLength;
                    List<LatLng> list_ = getNextLatLng_(t - oneLength, oneLength, futureList);
                    for (int i = 0; i < list_.size(); i++) {
                        LatLng endLatLng = list_.get(i);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(startLatLng);
                        greenWaveBlock.setColor(colorWithTime);
                        greenWaveBlock.setEndLatLng(endLatLng);
                        greenWaveBlock.setType(getDirection(entry.getValue().getPhase()));
                        re.add(greenWaveBlock);
                        startLatLng = endLatLng;
                    }
                }
                res.put( getDirection(entry.getValue().getPhase()),re);
            } else if ("yellow".equals(entry.getValue().getWorkmode())) {
                if (futureList.size() >= 2) {
                    List<GreenWaveBlock> re = new ArrayList<>();
                    for (int i = 0; i < futureList.size() - 1; i++) {
                        MapPointModel latLng = futureList.get(i);
                        MapPointModel latLng2 = futureList.get(i + 1);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(new LatLng(latLng.getLat(), latLng.getLon()));
                        greenWaveBlock.setColor(1);
                        greenWaveBlock.setEndLatLng(new LatLng(latLng2.getLat(), latLng2.getLon()));
                        greenWaveBlock.setType(getDirection(entry.getValue().getPhase()));
                        re.add(greenWaveBlock);
                    }
                    res.put( getDirection(entry.getValue().getPhase()),re);
                }

            } else if ("red".equals(entry.getValue().getWorkmode())) {
                if (futureList.size() >= 2) {
                    List<GreenWaveBlock> re = new ArrayList<>();
                    for (int i = 0; i < futureList.size() - 1; i++) {
                        MapPointModel latLng = futureList.get(i);
                        MapPointModel latLng2 = futureList.get(i + 1);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(new LatLng(latLng.getLat(), latLng.getLon()));
                        greenWaveBlock.setColor(5);
                        greenWaveBlock.setEndLatLng(new LatLng(latLng2.getLat(), latLng2.getLon()));
                        greenWaveBlock.setType(getDirection(entry.getValue().getPhase()));
                        re.add(greenWaveBlock);
                    }
                    res.put( getDirection(entry.getValue().getPhase()),re);
                }
            } else if ("error".equals(entry.getValue().getWorkmode())) {
                if (futureList.size() >= 2) {
                    List<GreenWaveBlock> re = new ArrayList<>();
                    for (int i = 0; i < futureList.size() - 1; i++) {
                        MapPointModel latLng = futureList.get(i);
                        MapPointModel latLng2 = futureList.get(i + 1);
                        GreenWaveBlock greenWaveBlock = new GreenWaveBlock();
                        greenWaveBlock.setStartLatLng(new LatLng(latLng.getLat(), latLng.getLon()));
                        greenWaveBlock.setColor(3);
                        greenWaveBlock.setEndLatLng(new LatLng(latLng2.getLat(), latLng2.getLon()));
                        greenWaveBlock.setType(getDirection(entry.getValue().getPhase()));
                        re.add(greenWaveBlock);
                    }
                    res.put( getDirection(entry.getValue().getPhase()),re);
                }
            }
        }
        return res;
    }


    /**
     * Returns the route points lying in the distance window from min to min + length, measured
     * from the first point of list, ending with an interpolated point where the window ends inside
     * a segment. Segment ends before the window are skipped, and the window's start point is not
     * added, since callers chain from the previous end. If the window reaches past the route's
     * end, the last point is the route end; if it starts past the end, the list is empty.
     */
    public static List<LatLng> getNextLatLng_(float min, float length, List<MapPointModel> list) {
        float t = 0.0f;
        List<LatLng> re = new ArrayList<>();
        for (int i = 0; i < list.size() - 1; i++) {
            LatLng latLng1 = new LatLng(list.get(i).getLat(), list.get(i).getLon());
            LatLng latLng2 = new LatLng(list.get(i + 1).getLat(), list.get(i + 1).getLon());
            float distance = (float) MapUtil.calculateLineDistance(latLng1, latLng2);
            t = t + distance;
            // Example with three 100 m segments, min 150, length 80: the first end (100) is
            // skipped and the second (200) is added. The third end overshoots 230, so a point 30 m
            // past the second point toward the third closes the list.
            if (t >= min) {
                if (t > min + length) {
                    MyLatLng latLng = new MyLatLng(latLng1.getLatitude(), latLng1.getLongitude());
                    MyLatLng latLng0 = new MyLatLng(latLng2.getLatitude(), latLng2.getLongitude());
                    float maxL = min + length;
                    // Offset from latLng1 to the window end: the segment length minus the amount
                    // by which the cumulative distance overshoots min + length.
                    float v = distance - (t - maxL);
                    // getLatLng receives that offset divided by 1000 and the bearing from the
                    // segment start toward its end, with the bearing computed on MyLatLng copies.
                    LatLng latLng_ = AngleUtil.getLatLng(latLng1, v / 1000.0f, AngleUtil.getAngle(latLng, latLng0));
                    re.add(latLng_);
                    break;
                } else {
                    re.add(latLng2);
                }
            }
        }
        return re;
    }


    /**
     * Builds one ruler highlight per band, in band order, from the band's minSpeed, its width
     * maxSpeed - minSpeed, and its color.
     */
    public static List<RulerHighlight> getRulerHighLightList(List<LightSpeedBlock> list) {
        List<RulerHighlight> rulerHighlightList = new ArrayList<>();
        for (LightSpeedBlock light : list) {
            rulerHighlightList.add(new RulerHighlight(light.getMinSpeed(), light.getMaxSpeed() - light.getMinSpeed(), light.getColor()));
        }
        return rulerHighlightList;
    }



    /**
     * Gives the countdown state for each plan in list order. A plan is left out when getLightNum
     * returns null, which happens only for an auto plan whose scheme has no phases.
     */
    public static List<DashLightNum> refreshAllStat_(List<FuturePublishLightPlan_> list, long currentTime) {
        List<DashLightNum> re = new ArrayList<>();
        for (FuturePublishLightPlan_ futurePublishLightPlan_ : list) {
            DashLightNum dashLightNum = getLightNum(futurePublishLightPlan_, currentTime);
            if (dashLightNum != null) {
                if (futurePublishLightPlan_.getWorkmode().equals("auto")) {
                    // Adding one second makes truncating digit formatting round up: 4500 ms left
                    // becomes 5500 and shows 05 with getLightNumMax99 instead of 04. The -1 time
                    // of fixed modes is left unchanged.
                    dashLightNum.setTime(dashLightNum.getTime() + 1000);
                }
                re.add(dashLightNum);
            }
        }
        return re;
    }

    /**
     * Works the same as refreshAllStat_, but keyed by the direction code stored in type, so a
     * later plan with the same direction replaces an earlier one.
     */
    public static Map<Integer ,DashLightNum> refreshAllStatV2(Map<String, FuturePublishLightPlan_> list, long currentTime) {
        Map<Integer, DashLightNum> re = new HashMap<>();
        for ( Map.Entry<String,FuturePublishLightPlan_>  entry : list.entrySet()) {
            DashLightNum dashLightNum = getLightNum(entry.getValue(), currentTime);
            if (dashLightNum != null) {
                if (entry.getValue().getWorkmode().equals("auto")) {
                    dashLightNum.setTime(dashLightNum.getTime() + 1000);
                }
                re.put(dashLightNum.getType() , dashLightNum);
            }
        }
        return re;
    }



    /**
     * For an auto plan, gives the color at the current cycle position and the milliseconds until
     * it changes, using the same two-phase walk as getColorWithTime. Fixed modes return time -1,
     * with color 4 for yellow, 5 for red, and 3 for any other mode, error included. Returns null
     * only when an auto scheme has no phases.
     */
    public static DashLightNum getLightNum(FuturePublishLightPlan_ futurePublishLightPlan_, long currentTimeStamp) {
        if (futurePublishLightPlan_.getWorkmode().equals("auto")) {
            DashLightNum re = new DashLightNum();
            long diffTime = currentTimeStamp - futurePublishLightPlan_.getPublishTime();
            FuturePhaseScheme scheme = futurePublishLightPlan_.getPhaseSchemes().get(0);
            // Java's % keeps the dividend's sign, so a timestamp before publishTime gives a
            // negative position, which falls into the before-begin branch when begins are not
            // negative.
            long currentTime = diffTime % scheme.getCycle();
            // Sorts phases by begin and stores the sorted list back into the scheme, so later
            // calls on the same plan object walk them in begin order.
            scheme.setPhases(scheme.getPhases().stream().sorted(Comparator.comparing(phase -> phase.getBegin())).collect(Collectors.toList()));
            for (int i = 0; i < scheme.getPhases().size(); i++) {
                FuturePhase futurePhase = scheme.getPhases().get(i);
                // Phase and type are set on each pass, so every returned object carries them.
                re.setPhase(futurePublishLightPlan_.getPhase());
                re.setType(getDirection(futurePublishLightPlan_.getPhase()));
                if (currentTime < futurePhase.getBegin()) {
                    re.setColor(0);
                    re.setTime((int) (futurePhase.getBegin() - currentTime));
                    return re;
                } else if (currentTime >= futurePhase.getBegin() && currentTime < (futurePhase.getBegin() + futurePhase.getGreen())) {
                    re.setColor(2);
                    // Example with cycle 60000 and phases (0, green 30000, yellow 3000) and
                    // (40000, green 15000, yellow 3000): 125000 ms after publish is position 5000,
                    // giving color 2 with 25000 ms left.
                    re.setTime((int) (futurePhase.getBegin() + futurePhase.getGreen() - currentTime));
                    return re;
                } else if (currentTime >= (futurePhase.getBegin() + futurePhase.getGreen()) && currentTime < (futurePhase.getBegin() + futurePhase.getGreen() + futurePhase.getYellow())) {
                    re.setColor(1);
                    re.setTime((int) (futurePhase.getBegin() + futurePhase.getGreen() + futurePhase.getYellow() - currentTime));
                    return re;
                } else {
                    if (scheme.getPhases().size() <= 1) {
                        re.setColor(0);
                        // Waits until the single phase begins again in the next cycle: with cycle
                        // 60000, begin 10000 and position 45000 this gives 25000.
                        re.setTime((int) (scheme.getCycle() - currentTime + futurePhase.getBegin()));
                        return re;
                    }
                    if (i == 1) {
                        if (currentTime < futurePhase.getBegin()) {
                            re.setColor(0);
                            re.setTime((int) (futurePhase.getBegin() - currentTime));
                            return re;
                        } else if (currentTime >= futurePhase.getBegin() && currentTime < (futurePhase.getBegin() + futurePhase.getGreen())) {
                            re.setColor(2);
                            re.setTime((int) (futurePhase.getBegin() + futurePhase.getGreen() - currentTime));
                            return re;
                        } else if (currentTime >= (futurePhase.getBegin() + futurePhase.getGreen()) && currentTime < (futurePhase.getBegin() + futurePhase.getGreen() + futurePhase.getYellow())) {
                            re.setColor(1);
                            re.setTime((int) (futurePhase.getBegin() + futurePhase.getGreen() + futurePhase.getYellow() - currentTime));
                            return re;
                        } else {
                            re.setColor(0);
                            // Past the second phase's yellow, the countdown runs to the first
                            // phase's begin in the next cycle: with the phases above, position
                            // 58500 gives 60000 - 58500 + 0 = 1500.
                            futurePhase = scheme.getPhases().get(0);
                            re.setTime((int) (scheme.getCycle() - currentTime + futurePhase.getBegin()));
                            return re;
                        }
                    }
                }
            }
            return null;
        } else if (futurePublishLightPlan_.getWorkmode().equals("yellow")) {
            DashLightNum re = new DashLightNum();
            re.setType(getDirection(futurePublishLightPlan_.getPhase()));
            re.setTime(-1);
            // The yellow work mode reports color 4 here, while the speed and route methods use 1
            // for the same mode.
            re.setColor(4);
            re.setPhase(futurePublishLightPlan_.getPhase());
            return re;
        } else if (futurePublishLightPlan_.getWorkmode().equals("red")) {
            DashLightNum re = new DashLightNum();
            re.setType(getDirection(futurePublishLightPlan_.getPhase()));
            re.setTime(-1);
            re.setColor(5);
            re.setPhase(futurePublishLightPlan_.getPhase());
            return re;
        } else {
            DashLightNum re = new DashLightNum();
            re.setType(getDirection(futurePublishLightPlan_.getPhase()));
            re.setTime(-1);
            re.setColor(3);
            re.setPhase(futurePublishLightPlan_.getPhase());
            return re;
        }
    }
}
