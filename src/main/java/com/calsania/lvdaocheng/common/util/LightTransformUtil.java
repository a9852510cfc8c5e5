/*
 * Converts traffic-light timing plans between IoT messages, Future plans, FuturePublishLightPlan_
 * and PublishLightPlan, and maps alarm code strings to fixed description text. Each converter
 * copies the header fields, then walks every phase scheme and every phase inside it, building new
 * target objects rather than reusing the source ones. Across all converters a null scheme end time
 * becomes an empty string, and a scheme whose phase list is null is left out of the result.
 * getAllPhaseLight splits the first scheme of a plan into one plan per phase name. All methods are
 * static and keep no state between calls.
 */
package com.calsania.lvdaocheng.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.business.nav.model.TQPublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhase;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhaseScheme;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.common.rabbitMQ.PhaseSchemes;
import com.calsania.lvdaocheng.common.rabbitMQ.Phases;
import com.calsania.lvdaocheng.common.rabbitMQ.PublishLightPlanIoT;
import com.dalbevik.togt.comm.vo.Phase;
import com.dalbevik.togt.comm.vo.PublishLightPlan;
import com.dalbevik.togt.comm.vo.TimePhaseScheme;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LightTransformUtil {

    /**
     * Copies lat, lon, road, publishTime, workmode, deviceNo and deviceType, then converts each
     * scheme and sorts its phases by begin; it is the only converter here that copies lat and lon.
     * deviceType is narrowed to short, so values outside the short range wrap, for example 70000
     * becomes 4464.
     */
    public static PublishLightPlan publishLightPlanIoTToPublishLightPlan(PublishLightPlanIoT params){
        PublishLightPlan publishLightPlan = new PublishLightPlan();
        publishLightPlan.setLat(params.getLat());
        publishLightPlan.setLon(params.getLon());
        publishLightPlan.setRoad(params.getRoad());
        publishLightPlan.setPublishTime(params.getPublishTime());
        publishLightPlan.setWorkmode(params.getWorkmode());
        publishLightPlan.setDeviceNo(params.getDeviceNo());
        publishLightPlan.setDeviceType((short) params.getDeviceType());

        List<TimePhaseScheme> timePhaseSchemes = new ArrayList<>();
        List<PhaseSchemes> phaseSchemes = params.getPhaseSchemes();
        // A null scheme list leaves timePhaseSchemes empty, so the result always has a non-null,
        // possibly empty scheme list.
        if (phaseSchemes != null){
            for (int i = 0 ; i < phaseSchemes.size() ; i++){

                TimePhaseScheme timePhaseScheme = new TimePhaseScheme();
                timePhaseScheme.setCycle(phaseSchemes.get(i).getCycle());
                // End time is normalised to "" so targets never hold a null end time; start time
                // and template are copied as they are and may still be null.
                if (phaseSchemes.get(i).getEndTime() == null){
                    timePhaseScheme.setEndTime("");
                }else {
                    timePhaseScheme.setEndTime(phaseSchemes.get(i).getEndTime());
                }
                timePhaseScheme.setStartTime(phaseSchemes.get(i).getStartTime());
                timePhaseScheme.setTemplate(phaseSchemes.get(i).getTemplate());

                List<Phase> list = new ArrayList<>();

                List<Phases> phases = phaseSchemes.get(i).getPhases();
                // Only schemes with a non-null phase list are added, so the output can hold fewer
                // schemes than the input; an empty phase list still yields a scheme with an empty
                // list.
                if (phases != null){
                    for (int j = 0 ; j < phases.size() ; j++){

                        Phase phase = new Phase();
                        phase.setBegin(phases.get(j).getBegin());
                        phase.setGreen(phases.get(j).getGreen());
                        phase.setPhase(phases.get(j).getPhase());
                        phase.setRed(phases.get(j).getRed());
                        phase.setYellow(phases.get(j).getYellow());
                        list.add(phase);
                    }
                    // Sorts ascending by the natural order of getBegin's type, so for numeric
                    // begins 30, 0, 15 the order becomes 0, 15, 30; a null begin makes the
                    // comparator throw.
                    timePhaseScheme.setPhases(list.stream().sorted(Comparator.comparing(p->p.getBegin())).collect(Collectors.toList()));
                    timePhaseSchemes.add(timePhaseScheme);
                }
            }
        }
        publishLightPlan.setPhaseSchemes(timePhaseSchemes);

        return publishLightPlan;
    }


    /**
     * Same walk as the IoT-to-PublishLightPlan conversion, including the null handling and begin
     * sort, but it builds FuturePhaseScheme and FuturePhase objects and does not copy lat or lon.
     */
    public static FuturePublishLightPlan publishLightPlanIoTToFuturePublishLightPlan(PublishLightPlanIoT params){
        FuturePublishLightPlan publishLightPlan = new FuturePublishLightPlan();
        publishLightPlan.setRoad(params.getRoad());
        publishLightPlan.setPublishTime(params.getPublishTime());
        publishLightPlan.setWorkmode(params.getWorkmode());
        publishLightPlan.setDeviceNo(params.getDeviceNo());
        publishLightPlan.setDeviceType((short) params.getDeviceType());

        List<FuturePhaseScheme> futurePhaseScheme = new ArrayList<>();
        List<PhaseSchemes> phaseSchemes = params.getPhaseSchemes();
        if (phaseSchemes != null){
            for (int i = 0 ; i < phaseSchemes.size() ; i++){

                FuturePhaseScheme timePhaseScheme = new FuturePhaseScheme();
                timePhaseScheme.setCycle(phaseSchemes.get(i).getCycle());
                if (phaseSchemes.get(i).getEndTime() == null){
                    timePhaseScheme.setEndTime("");
                }else {
                    timePhaseScheme.setEndTime(phaseSchemes.get(i).getEndTime());
                }

                timePhaseScheme.setStartTime(phaseSchemes.get(i).getStartTime());
                timePhaseScheme.setTemplate(phaseSchemes.get(i).getTemplate());

                List<FuturePhase> list = new ArrayList<>();

                List<Phases> phases = phaseSchemes.get(i).getPhases();
                if (phases != null){
                    for (int j = 0 ; j < phases.size() ; j++){

                        FuturePhase phase = new FuturePhase();
                        phase.setBegin(phases.get(j).getBegin());
                        phase.setGreen(phases.get(j).getGreen());
                        phase.setPhase(phases.get(j).getPhase());
                        phase.setRed(phases.get(j).getRed());
                        phase.setYellow(phases.get(j).getYellow());
                        list.add(phase);
                    }
                    timePhaseScheme.setPhases(list.stream().sorted(Comparator.comparing(p->p.getBegin())).collect(Collectors.toList()));
                    futurePhaseScheme.add(timePhaseScheme);
                }
            }
        }
        publishLightPlan.setPhaseSchemes(futurePhaseScheme);

        return publishLightPlan;
    }

    /**
     * Body matches publishLightPlanIoTToFuturePublishLightPlan except the result type is
     * FuturePublishLightPlan_; the per-phase name field of that type is not set here, unlike in
     * getAllPhaseLight.
     */
    public static FuturePublishLightPlan_ publishLightPlanIoTToFuturePublishLightPlan_(PublishLightPlanIoT params){
        FuturePublishLightPlan_ publishLightPlan = new FuturePublishLightPlan_();
        publishLightPlan.setRoad(params.getRoad());
        publishLightPlan.setPublishTime(params.getPublishTime());
        publishLightPlan.setWorkmode(params.getWorkmode());
        publishLightPlan.setDeviceNo(params.getDeviceNo());
        publishLightPlan.setDeviceType((short) params.getDeviceType());

        List<FuturePhaseScheme> futurePhaseScheme = new ArrayList<>();
        List<PhaseSchemes> phaseSchemes = params.getPhaseSchemes();
        if (phaseSchemes != null){
            for (int i = 0 ; i < phaseSchemes.size() ; i++){

                FuturePhaseScheme timePhaseScheme = new FuturePhaseScheme();
                timePhaseScheme.setCycle(phaseSchemes.get(i).getCycle());
                if (phaseSchemes.get(i).getEndTime() == null){
                    timePhaseScheme.setEndTime("");
                }else {
                    timePhaseScheme.setEndTime(phaseSchemes.get(i).getEndTime());
                }

                timePhaseScheme.setStartTime(phaseSchemes.get(i).getStartTime());
                timePhaseScheme.setTemplate(phaseSchemes.get(i).getTemplate());

                List<FuturePhase> list = new ArrayList<>();

                List<Phases> phases = phaseSchemes.get(i).getPhases();
                if (phases != null){
                    for (int j = 0 ; j < phases.size() ; j++){

                        FuturePhase phase = new FuturePhase();
                        phase.setBegin(phases.get(j).getBegin());
                        phase.setGreen(phases.get(j).getGreen());
                        phase.setPhase(phases.get(j).getPhase());
                        phase.setRed(phases.get(j).getRed());
                        phase.setYellow(phases.get(j).getYellow());
                        list.add(phase);
                    }
                    timePhaseScheme.setPhases(list.stream().sorted(Comparator.comparing(p->p.getBegin())).collect(Collectors.toList()));
                    futurePhaseScheme.add(timePhaseScheme);
                }
            }
        }
        publishLightPlan.setPhaseSchemes(futurePhaseScheme);

        return publishLightPlan;
    }




    /**
     * Converts a Future plan back to PublishLightPlan, but ignores each scheme's own start time
     * and derives it from the plan's publish time instead; phases keep their source order and are
     * not sorted.
     */
    public static PublishLightPlan tqFuturePublishLightPlanToPublishLightPlan(FuturePublishLightPlan futurePublishLightPlan){
        PublishLightPlan publishLightPlan = new PublishLightPlan();
        publishLightPlan.setRoad(futurePublishLightPlan.getRoad());
        publishLightPlan.setPublishTime(futurePublishLightPlan.getPublishTime());
        publishLightPlan.setWorkmode(futurePublishLightPlan.getWorkmode());
        publishLightPlan.setDeviceNo(futurePublishLightPlan.getDeviceNo());
        publishLightPlan.setDeviceType((short) futurePublishLightPlan.getDeviceType());

        List<TimePhaseScheme> timePhaseSchemes = new ArrayList<>();
        List<FuturePhaseScheme> phaseSchemes = futurePublishLightPlan.getPhaseSchemes();
        if (phaseSchemes != null){
            for (int i = 0 ; i < phaseSchemes.size() ; i++){

                TimePhaseScheme timePhaseScheme = new TimePhaseScheme();
                timePhaseScheme.setCycle(phaseSchemes.get(i).getCycle());
                if (phaseSchemes.get(i).getEndTime() == null){
                    timePhaseScheme.setEndTime("");
                }else {
                    timePhaseScheme.setEndTime(phaseSchemes.get(i).getEndTime());
                }
                // Every scheme gets the same start time, formatted from the plan publishTime by
                // DateUtil.getDateTime with pattern "HHmmssSSS", so multiple schemes cannot be
                // told apart by start time.
                timePhaseScheme.setStartTime(DateUtil.getDateTime(futurePublishLightPlan.getPublishTime(),"HHmmssSSS"));
                timePhaseScheme.setTemplate(phaseSchemes.get(i).getTemplate());

                List<Phase> list = new ArrayList<>();

                List<FuturePhase> phases = phaseSchemes.get(i).getPhases();
                if (phases != null){
                    for (int j = 0 ; j < phases.size() ; j++){

                        Phase phase = new Phase();
                        phase.setBegin(phases.get(j).getBegin());
                        phase.setGreen(phases.get(j).getGreen());
                        phase.setPhase(phases.get(j).getPhase());
                        phase.setRed(phases.get(j).getRed());
                        phase.setYellow(phases.get(j).getYellow());
                        list.add(phase);
                        // The same list object is set on each pass, so after the loop the scheme
                        // holds all phases; with an empty phase list the loop never runs and
                        // setPhases is not called, leaving the scheme's default phases value.
                        timePhaseScheme.setPhases(list);
                    }
                    timePhaseSchemes.add(timePhaseScheme);
                }
            }
        }
        publishLightPlan.setPhaseSchemes(timePhaseSchemes);

        return publishLightPlan;
    }


    /**
     * Same as tqFuturePublishLightPlanToPublishLightPlan except the scheme start time is copied
     * from the source scheme; phases again keep source order and are not sorted by begin.
     */
    public static PublishLightPlan futurePublishLightPlanToPublishLightPlan(FuturePublishLightPlan futurePublishLightPlan){
        PublishLightPlan publishLightPlan = new PublishLightPlan();
        publishLightPlan.setRoad(futurePublishLightPlan.getRoad());
        publishLightPlan.setPublishTime(futurePublishLightPlan.getPublishTime());
        publishLightPlan.setWorkmode(futurePublishLightPlan.getWorkmode());
        publishLightPlan.setDeviceNo(futurePublishLightPlan.getDeviceNo());
        publishLightPlan.setDeviceType((short) futurePublishLightPlan.getDeviceType());

        List<TimePhaseScheme> timePhaseSchemes = new ArrayList<>();
        List<FuturePhaseScheme> phaseSchemes = futurePublishLightPlan.getPhaseSchemes();
        if (phaseSchemes != null){
            for (int i = 0 ; i < phaseSchemes.size() ; i++){

                TimePhaseScheme timePhaseScheme = new TimePhaseScheme();
                timePhaseScheme.setCycle(phaseSchemes.get(i).getCycle());
                if (phaseSchemes.get(i).getEndTime() == null){
                    timePhaseScheme.setEndTime("");
                }else {
                    timePhaseScheme.setEndTime(phaseSchemes.get(i).getEndTime());
                }
                timePhaseScheme.setStartTime(phaseSchemes.get(i).getStartTime());
                timePhaseScheme.setTemplate(phaseSchemes.get(i).getTemplate());

                List<Phase> list = new ArrayList<>();

                List<FuturePhase> phases = phaseSchemes.get(i).getPhases();
                if (phases != null){
                    for (int j = 0 ; j < phases.size() ; j++){

                        Phase phase = new Phase();
                        phase.setBegin(phases.get(j).getBegin());
                        phase.setGreen(phases.get(j).getGreen());
                        phase.setPhase(phases.get(j).getPhase());
                        phase.setRed(phases.get(j).getRed());
                        phase.setYellow(phases.get(j).getYellow());
                        list.add(phase);
                        timePhaseScheme.setPhases(list);
                    }
                    timePhaseSchemes.add(timePhaseScheme);
                }
            }
        }
        publishLightPlan.setPhaseSchemes(timePhaseSchemes);

        return publishLightPlan;
    }


    /**
     * Builds a plan with exactly one scheme from a TQ plan: road comes from the crossing code, end
     * time and template are empty strings, and the start time is the publish time formatted as
     * "HHmmssSSS".
     */
    public static PublishLightPlan  tqPublishLightPlanToPublishLightPlan(TQPublishLightPlan tqPublishLightPlan){
        PublishLightPlan publishLightPlan = new PublishLightPlan();
        publishLightPlan.setRoad(tqPublishLightPlan.getCrossingCode());
        publishLightPlan.setPublishTime(tqPublishLightPlan.getPublishTime());
        publishLightPlan.setWorkmode(tqPublishLightPlan.getWorkMode());
        publishLightPlan.setDeviceType((short) tqPublishLightPlan.getDeviceType());

        List<TimePhaseScheme> timePhaseSchemes = new ArrayList<>();

        TimePhaseScheme timePhaseScheme = new TimePhaseScheme();
        timePhaseScheme.setStartTime(DateUtil.getDateTime(tqPublishLightPlan.getPublishTime(),"HHmmssSSS"));
        timePhaseScheme.setEndTime("");
        timePhaseScheme.setCycle(tqPublishLightPlan.getCycle());
        timePhaseScheme.setTemplate("");

        Gson gson = new Gson();
        // The phases arrive as a JSON array string; the anonymous TypeToken subclass keeps the
        // List<Phase> element type that erasure would otherwise lose, and a null JSON string makes
        // Gson return null, leaving the scheme with null phases.
        List<Phase> list = gson.fromJson(tqPublishLightPlan.getPhases(),new TypeToken<List<Phase>>(){}.getType());
        timePhaseScheme.setPhases(list);

        timePhaseSchemes.add(timePhaseScheme);

        publishLightPlan.setPhaseSchemes(timePhaseSchemes);

        return publishLightPlan;
    }

    /**
     * A null alarm id returns "" up front because switching on a null String throws
     * NullPointerException.
     */
    public static String getTemplateInfo(String alarmId){
        if (alarmId == null){
            return "";
        }

        // Matches the whole string exactly, so codes "1" to "15" map to fixed text while variants
        // such as "01" or " 1" fall through to the empty default.
        switch (alarmId){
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

            default:
                return "";
        }
    }

    /**
     * Splits a plan into one FuturePublishLightPlan_ per distinct phase name, each carrying one
     * scheme that holds only that phase's entries; the result is never null.
     */
    public static List<FuturePublishLightPlan_> getAllPhaseLight(FuturePublishLightPlan futurePublishLightPlan){
        List<FuturePublishLightPlan_> list = new ArrayList<>();

        // Null or empty scheme lists return the empty list instead of failing on get(0).
        if (futurePublishLightPlan.getPhaseSchemes() == null || futurePublishLightPlan.getPhaseSchemes().size() == 0){
            return list;
        }

        // Only the first scheme is split; any later schemes in the plan do not appear in the
        // output.
        FuturePhaseScheme futurePhaseScheme = futurePublishLightPlan.getPhaseSchemes().get(0);

        if (futurePhaseScheme.getPhases() == null || futurePhaseScheme.getPhases().size() == 0){
            return list;
        }

        // Groups phases by phase name, keeping source order within each group; for entries A at 0,
        // B at 30, A at 60 this gives two plans, A with two phases and B with one. A null phase
        // name makes groupingBy throw, and group order follows the map, not the input.
        Map<String,List<FuturePhase>> map = futurePhaseScheme.getPhases().stream().collect(Collectors.groupingBy(FuturePhase::getPhase));
        Iterator<Map.Entry<String,List<FuturePhase>>> iterator = map.entrySet().iterator();

        while (iterator.hasNext()){
            // Header fields, including flinkPublishTime which no other converter here copies, are
            // repeated on every split plan so each can be handled on its own.
            FuturePublishLightPlan_ futurePublishLightPlan_ = new FuturePublishLightPlan_();
            futurePublishLightPlan_.setDeviceNo(futurePublishLightPlan.getDeviceNo());
            futurePublishLightPlan_.setDeviceType(futurePublishLightPlan.getDeviceType());
            futurePublishLightPlan_.setPublishTime(futurePublishLightPlan.getPublishTime());

            Map.Entry<String,List<FuturePhase>> entry = iterator.next();
            futurePublishLightPlan_.setPhase(entry.getKey());
            List<FuturePhaseScheme> list1 = new ArrayList<>();
            // A new scheme and new phase objects are built for each group, so changing an output
            // plan does not alter the input plan.
            FuturePhaseScheme futurePhaseScheme1 = new FuturePhaseScheme();
            futurePhaseScheme1.setStartTime(futurePhaseScheme.getStartTime());
            futurePhaseScheme1.setEndTime(futurePhaseScheme.getEndTime());
            futurePhaseScheme1.setTemplate(futurePhaseScheme.getTemplate());
            futurePhaseScheme1.setCycle(futurePhaseScheme.getCycle());
            List<FuturePhase> futurePhases = new ArrayList<>();
            List<FuturePhase> phases = entry.getValue();
            for (FuturePhase futurePhase : phases){
                FuturePhase futurePhase1 = new FuturePhase();
                futurePhase1.setPhase(futurePhase.getPhase());
                futurePhase1.setRed(futurePhase.getRed());
                futurePhase1.setGreen(futurePhase.getGreen());
                futurePhase1.setYellow(futurePhase.getYellow());
                futurePhase1.setBegin(futurePhase.getBegin());

                futurePhases.add(futurePhase1);
            }
            futurePhaseScheme1.setPhases(futurePhases);
            list1.add(futurePhaseScheme1);
            futurePublishLightPlan_.setPhaseSchemes(list1);
            futurePublishLightPlan_.setRoad(futurePublishLightPlan.getRoad());
            futurePublishLightPlan_.setFlinkPublishTime(futurePublishLightPlan.getFlinkPublishTime());
            futurePublishLightPlan_.setWorkmode(futurePublishLightPlan.getWorkmode());

            list.add(futurePublishLightPlan_);
        }

        return list;
    }
}
