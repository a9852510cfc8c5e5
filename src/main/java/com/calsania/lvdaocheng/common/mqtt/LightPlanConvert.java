/*
 * Converts a device light plan into the publish form. Device fields are copied as they are, then
 * each time-phase scheme is rebuilt with its phases converted by toPhase. A plan with no phase
 * schemes yields a publish plan that carries only the device fields.
 */
package com.calsania.lvdaocheng.common.mqtt;

import com.dalbevik.togt.comm.nvo.DeviceLightPlan;
import com.dalbevik.togt.comm.nvo.Light;
import com.dalbevik.togt.comm.vo.Phase;
import com.dalbevik.togt.comm.vo.PublishLightPlan;
import com.dalbevik.togt.comm.vo.TimePhaseScheme;

/**
 * Converts the newer device light plan (each phase a sequence of lights with durations from the
 * cycle start) into the publish form (each phase its green begin and green/yellow/red seconds).
 */
public class LightPlanConvert {

    public static PublishLightPlan new2PublishLightPlan(DeviceLightPlan plan) {
        PublishLightPlan publish = new PublishLightPlan();
        publish.setDeviceType(plan.getDeviceType());
        publish.setDeviceNo(plan.getDeviceNo());
        publish.setWorkmode(plan.getWorkmode());
        publish.setPublishTime(plan.getPublishTime());
        publish.setRoad(plan.getRoad());
        publish.setLon(plan.getLon());
        publish.setLat(plan.getLat());
        if (plan.getPhaseSchemes() == null) {
            return publish;
        }
        // Start, end, template and cycle pass through unchanged, so the cycle is never recomputed
        // from the light durations.
        for (com.dalbevik.togt.comm.nvo.TimePhaseScheme scheme : plan.getPhaseSchemes()) {
            TimePhaseScheme out = new TimePhaseScheme();
            out.setStartTime(scheme.getStartTime());
            out.setEndTime(scheme.getEndTime());
            out.setTemplate(scheme.getTemplate());
            out.setCycle(scheme.getCycle());
            // A scheme with no phases is still added, with an empty phase list.
            if (scheme.getPhases() != null) {
                for (com.dalbevik.togt.comm.nvo.Phase phase : scheme.getPhases()) {
                    out.addPhase(toPhase(phase));
                }
            }
            publish.addPhaseScheme(out);
        }
        return publish;
    }

    /** Lights 'G', 'Y', 'R' (either case); begin is the time before the first green. */
    private static Phase toPhase(com.dalbevik.togt.comm.nvo.Phase phase) {
        Phase out = new Phase();
        out.setPhase(phase.getPhase());
        // elapsed is the offset from the cycle start to the light now being read. Every light
        // advances it, including letters that are not G, Y or R.
        int elapsed = 0;
        boolean greenSeen = false;
        if (phase.getLights() != null) {
            for (Light light : phase.getLights()) {
                switch (Character.toUpperCase(light.getLight())) {
                    case 'G':
                        // Only the first green sets begin, so a split green keeps its earliest
                        // start. For example, R30 G25 Y3 R2 gives begin 30, green 25, yellow 3 and
                        // red 32.
                        if (!greenSeen) {
                            out.setBegin(elapsed);
                            greenSeen = true;
                        }
                        // Durations add up, so two greens of 10 and 15 give green 25.
                        out.setGreen(out.getGreen() + light.getDuration());
                        break;
                    case 'Y':
                        out.setYellow(out.getYellow() + light.getDuration());
                        break;
                    case 'R':
                        out.setRed(out.getRed() + light.getDuration());
                        break;
                    default:
                        break;
                }
                elapsed += light.getDuration();
            }
        }
        return out;
    }
}
