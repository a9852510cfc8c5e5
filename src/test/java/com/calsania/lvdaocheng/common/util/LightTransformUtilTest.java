/*
 * Builds light plans from JSON through Gson, as they arrive, and checks what the converters make
 * of them. One message yields both a PublishLightPlan and a FuturePublishLightPlan, and the future
 * plan is then split into one plan per phase name. A special-duty plan, whose phases are a JSON
 * string inside the JSON, goes through its own converter. Template ids are looked up as alarm
 * labels by exact match.
 */
package com.calsania.lvdaocheng.common.util;

import static org.junit.Assert.assertEquals;

import com.calsania.lvdaocheng.business.nav.model.TQPublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.common.rabbitMQ.PublishLightPlanIoT;
import com.dalbevik.togt.comm.vo.PublishLightPlan;
import com.dalbevik.togt.comm.vo.TimePhaseScheme;
import com.google.gson.Gson;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;

/** Light plans as they arrive (RabbitMQ message, special-duty plan) turned into the forms the app draws. */
public class LightTransformUtilTest {
    // one scheme with its phases out of order and no end time, one without phases
    private static final String IOT_MESSAGE = "{\"road\":\"370303A\",\"lat\":36.8,\"lon\":118.05,"
            + "\"publishTime\":1700000000000,\"workmode\":\"auto\",\"deviceNo\":\"D1\",\"deviceType\":2,"
            + "\"phaseSchemes\":[{\"cycle\":60000,\"startTime\":\"000000000\",\"template\":\"5\",\"phases\":["
            + "{\"phase\":\"2L\",\"begin\":30000,\"green\":15000,\"yellow\":3000,\"red\":42000},"
            + "{\"phase\":\"1S\",\"begin\":0,\"green\":25000,\"yellow\":3000,\"red\":32000},"
            + "{\"phase\":\"1S\",\"begin\":50000,\"green\":5000,\"yellow\":2000,\"red\":53000}]},"
            + "{\"cycle\":90000,\"startTime\":\"120000000\"}]}";

    @Test
    public void rabbitMessageBecomesAPlanWithPhasesInOrderOfBegin() {
        PublishLightPlanIoT message = new Gson().fromJson(IOT_MESSAGE, PublishLightPlanIoT.class);

        PublishLightPlan plan = LightTransformUtil.publishLightPlanIoTToPublishLightPlan(message);
        assertEquals("370303A", plan.getRoad());
        assertEquals(118.05, plan.getLon(), 0);
        // The second scheme has no phases and is left out, so only the 60000 ms scheme remains.
        assertEquals(1, plan.getPhaseSchemes().size());
        TimePhaseScheme scheme = plan.getPhaseSchemes().get(0);
        // A missing end time comes out as an empty string, not null.
        assertEquals("", scheme.getEndTime());
        assertEquals(60000, scheme.getCycle());
        // The input order of begin was 30000, 0, 50000, and the converted list is ascending: 0,
        // 30000, 50000.
        assertEquals(0, scheme.getPhases().get(0).getBegin());
        assertEquals(30000, scheme.getPhases().get(1).getBegin());
        assertEquals(50000, scheme.getPhases().get(2).getBegin());

        // The future form drops the empty scheme and sorts the phases the same way, so its first
        // phase is the 1S entry that begins at 0.
        FuturePublishLightPlan future = LightTransformUtil.publishLightPlanIoTToFuturePublishLightPlan(message);
        assertEquals(1, future.getPhaseSchemes().size());
        assertEquals("1S", future.getPhaseSchemes().get(0).getPhases().get(0).getPhase());
        assertEquals(30000, future.getPhaseSchemes().get(0).getPhases().get(1).getBegin());
    }

    @Test
    public void futurePlanSplitsIntoOnePlanPerPhase() {
        FuturePublishLightPlan future = LightTransformUtil.publishLightPlanIoTToFuturePublishLightPlan(
                new Gson().fromJson(IOT_MESSAGE, PublishLightPlanIoT.class));

        // Phases are grouped by name: 1S appears twice (begin 0 and 50000) and 2L once, giving two
        // plans.
        List<FuturePublishLightPlan_> perPhase = LightTransformUtil.getAllPhaseLight(future);
        // Sorted by phase name so the assertions do not depend on the order of the returned list;
        // "1S" sorts before "2L".
        perPhase.sort(Comparator.comparing(FuturePublishLightPlan_::getPhase));
        assertEquals(2, perPhase.size());
        FuturePublishLightPlan_ straight = perPhase.get(0);
        assertEquals("1S", straight.getPhase());
        // Each per-phase plan keeps the message's workmode and road, and its scheme keeps the
        // 60000 ms cycle.
        assertEquals("auto", straight.getWorkmode());
        assertEquals("370303A", straight.getRoad());
        assertEquals(2, straight.getPhaseSchemes().get(0).getPhases().size());
        assertEquals(50000, straight.getPhaseSchemes().get(0).getPhases().get(1).getBegin());
        assertEquals(60000, straight.getPhaseSchemes().get(0).getCycle());
        assertEquals("2L", perPhase.get(1).getPhase());
        assertEquals(1, perPhase.get(1).getPhaseSchemes().get(0).getPhases().size());
    }

    @Test
    public void specialDutyPlanTakesItsPhasesFromJsonAndStartsAtPublishing() {
        // The phases field is itself a JSON string, hence the doubled escaping. The converter must
        // parse it into Phase objects for the green value to come back as 30000.
        TQPublishLightPlan tq = new Gson().fromJson("{\"crossingCode\":\"370303B\",\"publishTime\":1700000000123,"
                + "\"workMode\":\"auto\",\"deviceType\":1,\"cycle\":80000,"
                + "\"phases\":\"[{\\\"phase\\\":\\\"1S\\\",\\\"begin\\\":0,\\\"green\\\":30000,\\\"yellow\\\":3000,\\\"red\\\":47000}]\"}",
                TQPublishLightPlan.class);

        PublishLightPlan plan = LightTransformUtil.tqPublishLightPlanToPublishLightPlan(tq);
        assertEquals("370303B", plan.getRoad());
        TimePhaseScheme scheme = plan.getPhaseSchemes().get(0);
        assertEquals(80000, scheme.getCycle());
        // The scheme start time is the publish time formatted as HHmmssSSS, so the trailing 123 ms
        // survive. The expected value is formatted the same way in the default zone, which keeps
        // the test independent of the zone.
        assertEquals(new SimpleDateFormat("HHmmssSSS").format(1700000000123L), scheme.getStartTime());
        assertEquals(30000, scheme.getPhases().get(0).getGreen());
        assertEquals("1S", scheme.getPhases().get(0).getPhase());
    }

    @Test
    public void alarmTemplatesAreNamedByExactId() {
        // Lookup is by exact string: "5" and "15" name templates while "05" does not, and null
        // yields an empty string rather than an exception.
        assertEquals("设备离线", LightTransformUtil.getTemplateInfo("5"));
        assertEquals("多段绿路口灯时过渡", LightTransformUtil.getTemplateInfo("15"));
        assertEquals("", LightTransformUtil.getTemplateInfo("05"));
        assertEquals("", LightTransformUtil.getTemplateInfo(null));
    }
}
