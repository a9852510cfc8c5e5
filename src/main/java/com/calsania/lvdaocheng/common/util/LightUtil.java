/*
 * Converts traffic-light timing plans from three source shapes (an IoT message, a future-plan
 * model and a TQ plan) into the shared PublishLightPlan type, and maps template codes to fixed
 * Chinese text. Each converter copies the plan header fields, then builds one TimePhaseScheme per
 * source scheme, each holding a list of Phase entries copied field by field. The methods keep no
 * state between calls and can be called in any order.
 */
package com.calsania.lvdaocheng.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.business.nav.model.TQPublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhase;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhaseScheme;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.calsania.lvdaocheng.common.rabbitMQ.PhaseSchemes;
import com.calsania.lvdaocheng.common.rabbitMQ.Phases;
import com.calsania.lvdaocheng.common.rabbitMQ.PublishLightPlanIoT;
import com.dalbevik.togt.comm.vo.Phase;
import com.dalbevik.togt.comm.vo.PublishLightPlan;
import com.dalbevik.togt.comm.vo.TimePhaseScheme;

import java.util.ArrayList;
import java.util.List;

public class LightUtil {


    /**
     * Copies the header, including lat and lon (which the other converters do not set), then walks
     * each scheme and its phases. The result always has a non-null scheme list, which is empty
     * when the source list is null.
     */
    public static PublishLightPlan publishLightPlanIoTToPublishLightPlan(PublishLightPlanIoT iotPlan){
        PublishLightPlan plp = new PublishLightPlan();
        plp.setLat(iotPlan.getLat());
        plp.setLon(iotPlan.getLon());
        plp.setRoad(iotPlan.getRoad());
        plp.setPublishTime(iotPlan.getPublishTime());
        plp.setWorkmode(iotPlan.getWorkmode());
        plp.setDeviceNo(iotPlan.getDeviceNo());
        // Narrowing cast to short: a device type outside -32768..32767 wraps instead of failing.
        plp.setDeviceType((short) iotPlan.getDeviceType());
        List<TimePhaseScheme> phaseSchemes=new ArrayList<>();
        List<PhaseSchemes> phaseSchemesOld = iotPlan.getPhaseSchemes();
        if (phaseSchemesOld != null ) {
            for(int i=0;i<phaseSchemesOld.size();i++){
                TimePhaseScheme timePhaseScheme = new TimePhaseScheme();
                timePhaseScheme.setCycle(phaseSchemesOld.get(i).getCycle());
                // A missing end time becomes an empty string, so consumers of the scheme never
                // read null here.
                if (phaseSchemesOld.get(i).getEndTime() == null){
                    timePhaseScheme.setEndTime("");
                }else {
                    timePhaseScheme.setEndTime(phaseSchemesOld.get(i).getEndTime());
                }
                timePhaseScheme.setStartTime(phaseSchemesOld.get(i).getStartTime());
                timePhaseScheme.setTemplate(phaseSchemesOld.get(i).getTemplate());
                List<Phase> phases =new ArrayList<>();
                List<Phases> phasesOld = phaseSchemesOld.get(i).getPhases();
                // The scheme is added to the result only inside this branch, so a source scheme
                // whose phase list is null does not appear in the output at all. An empty but
                // non-null phase list still adds the scheme, but setPhases is never called for it,
                // because that call sits inside the loop.
                if (phasesOld != null){
                    for(int j=0;j<phasesOld.size();j++){
                        Phase phase = new Phase();
                        phase.setBegin(phasesOld.get(j).getBegin());
                        phase.setGreen(phasesOld.get(j).getGreen());
                        phase.setPhase(phasesOld.get(j).getPhase());
                        phase.setRed(phasesOld.get(j).getRed());
                        phase.setYellow(phasesOld.get(j).getYellow());
                        phases.add(phase);
                        // Each call sets the same list object, which keeps growing, so after the
                        // loop the scheme holds every copied phase.
                        timePhaseScheme.setPhases(phases);
                    }
                    phaseSchemes.add(timePhaseScheme);
                }
            }
        }
        plp.setPhaseSchemes(phaseSchemes);
        return plp;
    }

    /**
     * Same mapping as futurePublishLightPlanToPublishLightPlan, except for each scheme's start
     * time. Lat, lon and any fields not set here stay at the PublishLightPlan defaults.
     */
    public static PublishLightPlan tqFuturePublishLightPlanToPublishLightPlan(FuturePublishLightPlan futurePlan){

        PublishLightPlan plp = new PublishLightPlan();
        plp.setRoad(futurePlan.getRoad());
        plp.setPublishTime(futurePlan.getPublishTime());
        plp.setWorkmode(futurePlan.getWorkmode());
        plp.setDeviceNo(futurePlan.getDeviceNo());
        plp.setDeviceType((short) futurePlan.getDeviceType());

        List<TimePhaseScheme> phaseSchemes=new ArrayList<>();
        List<FuturePhaseScheme> phaseSchemesOld = futurePlan.getPhaseSchemes();
        if(phaseSchemesOld != null) {
            for (int i = 0; i < phaseSchemesOld.size(); i++) {
                TimePhaseScheme timePhaseScheme = new TimePhaseScheme();
                timePhaseScheme.setCycle(phaseSchemesOld.get(i).getCycle());
                if (phaseSchemesOld.get(i).getEndTime() == null){
                    timePhaseScheme.setEndTime("");
                }else {
                    timePhaseScheme.setEndTime(phaseSchemesOld.get(i).getEndTime());
                }
                // Each scheme's own start time is ignored. Every scheme instead gets the plan's
                // publish time formatted by DateUtil with the pattern HHmmssSSS. For example,
                // three source schemes yield three schemes with identical start times.
                String dateStr = DateUtil.getDateTime(futurePlan.getPublishTime(), "HHmmssSSS");
                timePhaseScheme.setStartTime(dateStr);
                timePhaseScheme.setTemplate(phaseSchemesOld.get(i).getTemplate());

                List<Phase> phases = new ArrayList<>();
                List<FuturePhase> phasesOld = phaseSchemesOld.get(i).getPhases();
                if (phasesOld != null) {
                    for (int j = 0; j < phasesOld.size(); j++) {
                        Phase phase = new Phase();
                        phase.setBegin(phasesOld.get(j).getBegin());
                        phase.setGreen(phasesOld.get(j).getGreen());
                        phase.setPhase(phasesOld.get(j).getPhase());
                        phase.setRed(phasesOld.get(j).getRed());
                        phase.setYellow(phasesOld.get(j).getYellow());
                        phases.add(phase);
                        timePhaseScheme.setPhases(phases);
                    }
                    phaseSchemes.add(timePhaseScheme);
                }
            }
        }
        plp.setPhaseSchemes(phaseSchemes);

        return plp;
    }

    /**
     * Keeps each scheme's own start time, which is the only difference from
     * tqFuturePublishLightPlanToPublishLightPlan. As in that method, schemes with a null phase
     * list are left out and end times default to an empty string.
     */
    public static PublishLightPlan futurePublishLightPlanToPublishLightPlan(FuturePublishLightPlan futurePlan){

        PublishLightPlan plp = new PublishLightPlan();
        plp.setRoad(futurePlan.getRoad());
        plp.setPublishTime(futurePlan.getPublishTime());
        plp.setWorkmode(futurePlan.getWorkmode());
        plp.setDeviceNo(futurePlan.getDeviceNo());
        plp.setDeviceType((short) futurePlan.getDeviceType());


        List<TimePhaseScheme> phaseSchemes=new ArrayList<>();
        List<FuturePhaseScheme> phaseSchemesOld = futurePlan.getPhaseSchemes();
        if(phaseSchemesOld != null) {
            for (int i = 0; i < phaseSchemesOld.size(); i++) {
                TimePhaseScheme timePhaseScheme = new TimePhaseScheme();
                timePhaseScheme.setCycle(phaseSchemesOld.get(i).getCycle());
                if (phaseSchemesOld.get(i).getEndTime() == null){
                    timePhaseScheme.setEndTime("");
                }else {
                    timePhaseScheme.setEndTime(phaseSchemesOld.get(i).getEndTime());
                }
                timePhaseScheme.setStartTime(phaseSchemesOld.get(i).getStartTime());
                timePhaseScheme.setTemplate(phaseSchemesOld.get(i).getTemplate());
                List<Phase> phases = new ArrayList<>();
                List<FuturePhase> phasesOld = phaseSchemesOld.get(i).getPhases();
                if (phasesOld != null) {
                    for (int j = 0; j < phasesOld.size(); j++) {
                        Phase phase = new Phase();
                        phase.setBegin(phasesOld.get(j).getBegin());
                        phase.setGreen(phasesOld.get(j).getGreen());
                        phase.setPhase(phasesOld.get(j).getPhase());
                        phase.setRed(phasesOld.get(j).getRed());
                        phase.setYellow(phasesOld.get(j).getYellow());
                        phases.add(phase);
                        timePhaseScheme.setPhases(phases);
                    }
                    phaseSchemes.add(timePhaseScheme);
                }
            }
        }
        plp.setPhaseSchemes(phaseSchemes);

        return plp;
    }


    /**
     * A TQ plan carries a single timing scheme, so the result always holds exactly one
     * TimePhaseScheme. Its phases come from a JSON string rather than from objects.
     */
    public static PublishLightPlan tqPublishLightPlanToPublishLightPlan(TQPublishLightPlan tqPlan){

        PublishLightPlan plp = new PublishLightPlan();
        // The crossing code is used as the road value, and the device number is not set.
        plp.setRoad(tqPlan.getCrossingCode());
        plp.setPublishTime(tqPlan.getPublishTime());
        plp.setWorkmode(tqPlan.getWorkMode());
        plp.setDeviceType((short) tqPlan.getDeviceType());


        List<TimePhaseScheme> phaseSchemes=new ArrayList<>();


        TimePhaseScheme timePhaseScheme = new TimePhaseScheme();
        // With no source start time, the plan's publish time formatted as HHmmssSSS serves as the
        // start, and end time and template are set to empty strings.
        String dateStr = DateUtil.getDateTime(tqPlan.getPublishTime(), "HHmmssSSS");
        timePhaseScheme.setStartTime(dateStr);
        timePhaseScheme.setEndTime("");
        timePhaseScheme.setCycle(tqPlan.getCycle());
        timePhaseScheme.setTemplate("");

        // Gson parses the JSON array straight into Phase objects, matching JSON keys to Phase
        // field names. If the input is null, Gson returns null, so the scheme's phases are null.
        // Malformed JSON makes Gson throw a JsonSyntaxException, which propagates to the caller.
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type List<Phase>, which a
        // plain List.class would lose, so the elements come back as Phase objects.
        List<Phase> phasesList = gson.fromJson(tqPlan.getPhases(), new TypeToken<List<Phase>>() {
        }.getType());
        timePhaseScheme.setPhases(phasesList);

        phaseSchemes.add(timePhaseScheme);
        plp.setPhaseSchemes(phaseSchemes);

        return plp;
    }

    /**
     * 3：flink拼灯时服务重启
     * 4：设备Id 差别大于5
     * 5：设备离线
     * 6：设备解绑
     * 7：设备告警
     */
    public static String getTemplateInfo(String template) {
        // Null input and any code outside "1" to "15" both produce this empty string. Callers
        // therefore never receive null and cannot tell an unknown code from a missing one.
        String info = "";
        if (template == null ){
            return info;
        }
        // Matching is on the exact string, so " 3" or "03" falls through to the default. The
        // Javadoc lists only codes 3 to 7, but the switch covers 1 to 15.
        switch (template) {
            case "1":
                return "设备停报间隔超过10分钟";
            case "2":
                return "设备漏绿灯开始数据";
            case "3":
                return "flink拼灯时服务重启";
            case "4":
                return "设备Id 差别大于5";
            case "5":
                return "设备离线";
            case "6":
                return "设备解绑";
            case "7":
                return "设备告警";
            case "8":
                return "采样器服务重启";
            case "9":
                return "端子信息更改";
            case "10":
                return "固件升级";
            case "11":
                return "脉冲类型改变";
            case "12":
                return "灯时关闭发布";
            case "13":
                return "灯时存在负数";
            case "14":
                return "周期类型改变";
            case "15":
                return "多段绿路口灯时过渡";
            // Unknown codes return the empty string rather than throwing, so new codes sent by
            // devices degrade to no text.
            default:
                return info;
        }
    }
}
