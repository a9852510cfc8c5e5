/*
 * Holds one published signal timing scheme and turns its phase list into per-lane light records
 * that can be looked up by time. A static trans method copies cycle, start, end, template and
 * publish time from a TimePhaseScheme or FuturePhaseScheme. It marks the scheme as composite when
 * a phase string repeats, converts each phase to a PhaseModel, then calls
 * phaseModelTransRoadInfoModel, which splits each phase string into lane and light-type pairs and
 * fills RoadInfoModel entries. Lookups match entries by trajectory code, and for composite schemes
 * they choose among repeated entries by where a timestamp falls in the cycle. The composite flag
 * must be set before that conversion runs, because slot reuse and nextBegin both depend on it.
 */
package com.calsania.lvdaocheng.business.nav.model.publishlightplan;

import android.text.TextUtils;

import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhase;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePhaseScheme;
import com.calsania.lvdaocheng.common.util.DateUtil;
import com.dalbevik.togt.comm.vo.Phase;
import com.dalbevik.togt.comm.vo.TimePhaseScheme;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 主动发布过来的信号灯方案信息的model
 */
public class TimePhaseSchemeModel {


    /**
     * 周期
     */
    private int cycle;
    /**
     * 当前时间段结束时间（UTC 时间戳或当前的北京时间 20:08:18）
     */
    private String endTime;
    /**
     * 格式
     */
    private String template;
    /**
     * 当前时间段开始时间（UTC 时间戳或当前的北京时间 20:08:18）
     */
    private String startTime;
    /**
     * 信号灯时间信息
     */
    private List<PhaseModel> phases = new ArrayList<>();

    // /////转化列表////////
    // 信号灯状态信息，保存方便计算
    private List<RoadInfoModel> roadInfoModels = new ArrayList<>();
    /**
     * Passed together with startTime or endTime to the DateUtil converters; the trans methods set
     * it from their publishTime argument.
     */
    private long publishTime;
    /**
     * True once some phase string occurs more than once in the source list; the lookups and
     * phaseModelTransRoadInfoModel both branch on it.
     */
    private boolean isMutCycle;//是否是复合方式
    /**
     * Set by transPhaseSchemeModel and transFuturePhaseSchemeModel_ to the begin of the phase at
     * index size/2; transPhaseSchemeModel_ leaves it at -1 even when the scheme is composite.
     */
    private int mutCycleBeginFlag;//复合时序中间相位的开始时间（非复合信号时序中该值为 -1）
    private List<RoadInfoModel> mutPhases = new ArrayList<>();

    public String getStartTime() {
        return startTime;
    }

    /**
     * The converter is chosen by testing endTime, not startTime: an all-digit endTime sends
     * startTime to timeConverter, anything else to timeConverterForCollect.
     */
    public long getStartTimeStamp() {
        if (Pattern.compile("^\\d+$").matcher(endTime).matches()) {
            return DateUtil.timeConverter(publishTime, startTime);
        } else {
            return DateUtil.timeConverterForCollect(publishTime, startTime);
        }
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns 0 when endTime is not made only of digits, so callers cannot tell that case from a
     * real zero timestamp.
     */
    public long getEndTimeStamp() {
        if (Pattern.compile("^\\d+$").matcher(endTime).matches()) {
            return DateUtil.timeConverter(publishTime, endTime);
        } else {
            return 0;
        }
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

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public List<PhaseModel> getPhases() {
        return phases;
    }

    public void setPhases(List<PhaseModel> phases) {
        this.phases = phases;
    }

    /**
     * 方法摘要 直接返回所有的灯色信号信息
     */
    public List<RoadInfoModel> getRoadInfoModels() {
        return roadInfoModels;
    }

    /**
     * Uses only mutCycleBeginFlag to decide which half of a composite cycle applies;
     * getRoadInfoModel uses the nextBegin-based variant below instead.
     */
    public RoadInfoModel getRoadInfoModelMutCycle(long timestamp, int trajectoryCode) {
        if (!isMutCycle()) {
            for (RoadInfoModel roadInfoModel : roadInfoModels) {
                if (roadInfoModel.getTrajectoryCode() == trajectoryCode) {
                    return roadInfoModel;
                }
            }
        } else {
            // Offset into the cycle, e.g. cycle 120, flag 60: an elapsed 250 gives 10, so the
            // first matching entry is returned, while 310 gives 70, so the last one is. A negative
            // elapsed time gives a negative remainder and takes the first branch; a zero cycle
            // throws ArithmeticException.
            if ((timestamp - getStartTimeStamp()) % cycle <= getMutCycleBeginFlag()) {
                for (RoadInfoModel roadInfoModel : roadInfoModels) {
                    if (roadInfoModel.getTrajectoryCode() == trajectoryCode) {
                        return roadInfoModel;
                    }
                }
            } else {
                // Scanning backwards finds the entry created for the second occurrence of the
                // lane's light, since phaseModelTransRoadInfoModel appends those entries later.
                for (int i = roadInfoModels.size() - 1; i >= 0; i--) {
                    if (roadInfoModels.get(i).getTrajectoryCode() == trajectoryCode) {
                        return roadInfoModels.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 方法摘要 按时间和车道返回当前生效的灯色信号信息
     */
    public RoadInfoModel getRoadInfoModelMutCycle_(long timestamp, int trajectoryCode) {
        if (!isMutCycle()) {
            for (RoadInfoModel roadInfoModel : roadInfoModels) {
                if (roadInfoModel.getTrajectoryCode() == trajectoryCode) {
                    return roadInfoModel;
                }
            }
        } else {
            //找到当前状态
            long nxtBegin = -1;
            // Takes the largest nextBegin over matching entries. For each entry only the first
            // non-null light in straight, left, around, right order that has a nextBegin other
            // than -1 counts, so other light types on the same entry are ignored.
            for (RoadInfoModel roadInfoModel : roadInfoModels) {
                if (roadInfoModel.getTrajectoryCode() == trajectoryCode) {
                    if (roadInfoModel.getStraight() != null && roadInfoModel.getStraight().getNextBegin() != -1) {
                        if (roadInfoModel.getStraight().getNextBegin() > nxtBegin) {
                            nxtBegin = roadInfoModel.getStraight().getNextBegin();
                        }
                    } else if (roadInfoModel.getLeft() != null && roadInfoModel.getLeft().getNextBegin() != -1) {
                        if (roadInfoModel.getLeft().getNextBegin() > nxtBegin) {
                            nxtBegin = roadInfoModel.getLeft().getNextBegin();
                        }
                    } else if (roadInfoModel.getAround() != null && roadInfoModel.getAround().getNextBegin() != -1) {
                        if (roadInfoModel.getAround().getNextBegin() > nxtBegin) {
                            nxtBegin = roadInfoModel.getAround().getNextBegin();
                        }
                    } else if (roadInfoModel.getRight() != null && roadInfoModel.getRight().getNextBegin() != -1) {
                        if (roadInfoModel.getRight().getNextBegin() > nxtBegin) {
                            nxtBegin = roadInfoModel.getRight().getNextBegin();
                        }
                    }
                }
            }
            // Timestamp and start timestamp must be in the same unit as cycle and the phase
            // begins; a zero cycle throws ArithmeticException here.
            long times = (timestamp - getStartTimeStamp()) % cycle;
            // Because times is at most nxtBegin, the absolute value is nxtBegin minus times, so
            // this branch needs times to be at least 900 before nxtBegin. Example: nxtBegin 1000
            // and times 50 gives 950 and takes this branch; times 200 gives 800 and takes the else
            // branch. If no nextBegin was found, nxtBegin stays -1 and only negative offsets can
            // enter.
            if (times <= nxtBegin && Math.abs(times - nxtBegin) >= 15 * 60) {
                //当前周期从上一周期的绿灯开始时间到本周期的绿灯开始时间
                for (RoadInfoModel roadInfoModel : roadInfoModels) {
                    if (roadInfoModel.getTrajectoryCode() == trajectoryCode) {
                        if (roadInfoModel.getStraight() != null && roadInfoModel.getStraight().getBigin() < nxtBegin) {
                            return roadInfoModel;
                        } else if (roadInfoModel.getLeft() != null && roadInfoModel.getLeft().getBigin() < nxtBegin) {
                            return roadInfoModel;
                        } else if (roadInfoModel.getAround() != null && roadInfoModel.getAround().getBigin() < nxtBegin) {
                            return roadInfoModel;
                        } else if (roadInfoModel.getRight() != null && roadInfoModel.getRight().getBigin() < nxtBegin) {
                            return roadInfoModel;
                        }
                    }
                }
            } else {
                //跟车道下面的也同步,防止上一次的数据没有下一次的状态用本次的状态来填充
                LightInfoModel infoModelLeft = null;
                LightInfoModel infoModelRight = null;
                LightInfoModel infoModelStraight = null;
                LightInfoModel infoModelAround = null;
                // Copies the first non-null light of each type into later matching entries whose
                // slot is still null. Entries before the first non-null one stay empty. These
                // writes change the stored models, so later calls and getRoadInfoModels see the
                // filled slots.
                for (RoadInfoModel roadInfoModel : roadInfoModels) {
                    if (roadInfoModel.getTrajectoryCode() == trajectoryCode) {
                        if (infoModelLeft == null && roadInfoModel.getLeft() != null) {
                            infoModelLeft = roadInfoModel.getLeft();
                        } else if (roadInfoModel.getLeft() == null && infoModelLeft != null) {
                            roadInfoModel.setLeft(infoModelLeft);
                        }

                        if (infoModelRight == null && roadInfoModel.getRight() != null) {
                            infoModelRight = roadInfoModel.getRight();
                        } else if (roadInfoModel.getRight() == null && infoModelRight != null) {
                            roadInfoModel.setRight(infoModelRight);
                        }
                        if (infoModelStraight == null && roadInfoModel.getStraight() != null) {
                            infoModelStraight = roadInfoModel.getStraight();
                        } else if (roadInfoModel.getStraight() == null && infoModelStraight != null) {
                            roadInfoModel.setStraight(infoModelStraight);
                        }
                        if (infoModelAround == null && roadInfoModel.getAround() != null) {
                            infoModelAround = roadInfoModel.getAround();
                        } else if (roadInfoModel.getAround() == null && infoModelAround != null) {
                            roadInfoModel.setAround(infoModelAround);
                        }
                    }
                }

                //第二次从有状态判断
                for (RoadInfoModel roadInfoModel : roadInfoModels) {
                    // Returns the first matching entry with a light starting at or after nxtBegin,
                    // again checked in straight, left, around, right order.
                    if (roadInfoModel.getTrajectoryCode() == trajectoryCode) {
                        if (roadInfoModel.getStraight() != null && roadInfoModel.getStraight().getBigin() >= nxtBegin) {
                            return roadInfoModel;
                        } else if (roadInfoModel.getLeft() != null && roadInfoModel.getLeft().getBigin() >= nxtBegin) {
                            return roadInfoModel;
                        } else if (roadInfoModel.getAround() != null && roadInfoModel.getAround().getBigin() >= nxtBegin) {
                            return roadInfoModel;
                        } else if (roadInfoModel.getRight() != null && roadInfoModel.getRight().getBigin() >= nxtBegin) {
                            return roadInfoModel;
                        }
                    }
                }
            }
        }
        // Reached when no entry has the trajectory code, or when no light passes the begin test of
        // the chosen branch.
        return null;
    }

    /**
     * Public lookup by time and lane, always through the nextBegin-based variant.
     */
    public RoadInfoModel getRoadInfoModel(long timestamp, int trajectoryCode) {
        return getRoadInfoModelMutCycle_(timestamp, trajectoryCode);
    }


    public void setRoadInfoModels(List<RoadInfoModel> roadInfoModels) {
        this.roadInfoModels = roadInfoModels;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * TextUtils.isEmpty treats null and zero-length strings alike, so a scheme counts as empty
     * only when both times are missing.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime);
    }

    /**
     * Copies the scalar fields first and sets the composite defaults, because
     * phaseModelTransRoadInfoModel reads isMutCycle when it builds the entries.
     */
    public static TimePhaseSchemeModel transPhaseSchemeModel(TimePhaseScheme phaseScheme, long publishTime) {
        TimePhaseSchemeModel timePhaseSchemeModel = new TimePhaseSchemeModel();
        timePhaseSchemeModel.setCycle(phaseScheme.getCycle());
        timePhaseSchemeModel.setEndTime(phaseScheme.getEndTime());
        timePhaseSchemeModel.setStartTime(phaseScheme.getStartTime());
        timePhaseSchemeModel.setTemplate(phaseScheme.getTemplate());
        timePhaseSchemeModel.setPublishTime(publishTime);
        String trajectoryCode = null;
        timePhaseSchemeModel.setMutCycle(false);
        timePhaseSchemeModel.setMutCycleBeginFlag(-1);
        for (int i = 0; i < phaseScheme.getPhases().size(); i++) {
            Phase phase = phaseScheme.getPhases().get(i);
            // Only the first phase string serves as reference, so a repeat among later phases
            // alone does not mark the scheme composite. An empty phase list leaves it
            // non-composite.
            if (trajectoryCode == null) {
                trajectoryCode = phase.getPhase();
            } else if (trajectoryCode.equals(phase.getPhase())) {
                timePhaseSchemeModel.setMutCycle(true);
            }
            PhaseModel phaseModel = PhaseModel.transPhaseModel(phase);
            timePhaseSchemeModel.getPhases().add(phaseModel);
        }
        // Runs after every phase has been added, because the nextBegin search walks the whole
        // phase list.
        phaseModelTransRoadInfoModel(timePhaseSchemeModel);

        //复合时序下记录中间相位的开始时间
        if (timePhaseSchemeModel.isMutCycle()) {
            // Example: four phases A, B, A, B give index 2, so the flag becomes the begin of the
            // second A.
            int index = phaseScheme.getPhases().size() / 2;
            Phase phaseMut = phaseScheme.getPhases().get(index);
            timePhaseSchemeModel.setMutCycleBeginFlag(phaseMut.getBegin());
        }

        return timePhaseSchemeModel;
    }

    /**
     * Marks the scheme composite if any phase string repeats at any position and stops at the
     * first repeat; unlike transPhaseSchemeModel it does not set mutCycleBeginFlag.
     */
    public static TimePhaseSchemeModel transPhaseSchemeModel_(TimePhaseScheme phaseScheme, long publishTime) {
        TimePhaseSchemeModel timePhaseSchemeModel = new TimePhaseSchemeModel();
        timePhaseSchemeModel.setCycle(phaseScheme.getCycle());
        timePhaseSchemeModel.setEndTime(phaseScheme.getEndTime());
        timePhaseSchemeModel.setStartTime(phaseScheme.getStartTime());
        timePhaseSchemeModel.setTemplate(phaseScheme.getTemplate());
        timePhaseSchemeModel.setPublishTime(publishTime);
        timePhaseSchemeModel.setMutCycle(false);
        timePhaseSchemeModel.setMutCycleBeginFlag(-1);
        for (int i = 0; i < phaseScheme.getPhases().size(); i++) {
            Phase phase = phaseScheme.getPhases().get(i);
            String trajectoryCodeNew = phase.getPhase();
            for (int j = i + 1; j < phaseScheme.getPhases().size(); j++) {
                if (trajectoryCodeNew.equals(phaseScheme.getPhases().get(j).getPhase())) {
                    timePhaseSchemeModel.setMutCycle(true);
                    break;
                }
            }
            if (timePhaseSchemeModel.isMutCycle()) {
                //相位重复出现即为复合周期
                break;
            }
        }
        // Phases are converted in a separate pass, after detection, so isMutCycle is final before
        // phaseModelTransRoadInfoModel runs.
        for (int i = 0; i < phaseScheme.getPhases().size(); i++) {
            Phase phase = phaseScheme.getPhases().get(i);
            PhaseModel phaseModel = PhaseModel.transPhaseModel(phase);
            timePhaseSchemeModel.getPhases().add(phaseModel);
        }
        phaseModelTransRoadInfoModel(timePhaseSchemeModel);

        return timePhaseSchemeModel;
    }

    /**
     * 方法摘要 将原始方案列表转换成集合列表，目的是为了便于计算
     */
    public static TimePhaseSchemeModel transFuturePhaseSchemeModel_(FuturePhaseScheme phaseScheme, long publishTime) {
        TimePhaseSchemeModel timePhaseSchemeModel = new TimePhaseSchemeModel();
        timePhaseSchemeModel.setCycle(phaseScheme.getCycle());
        timePhaseSchemeModel.setEndTime(phaseScheme.getEndTime());
        timePhaseSchemeModel.setStartTime(phaseScheme.getStartTime());
        timePhaseSchemeModel.setTemplate(phaseScheme.getTemplate());
        timePhaseSchemeModel.setPublishTime(publishTime);
        timePhaseSchemeModel.setMutCycle(false);
        timePhaseSchemeModel.setMutCycleBeginFlag(-1);

        // Same repeat test as transPhaseSchemeModel_, applied to FuturePhase entries.
        for (int i = 0; i < phaseScheme.getPhases().size(); i++) {
            FuturePhase phase = phaseScheme.getPhases().get(i);
            String trajectoryCodeNew = phase.getPhase();
            for (int j = i + 1; j < phaseScheme.getPhases().size(); j++) {
                if (trajectoryCodeNew.equals(phaseScheme.getPhases().get(j).getPhase())) {
                    timePhaseSchemeModel.setMutCycle(true);
                    break;
                }
            }
            if (timePhaseSchemeModel.isMutCycle()) {
                //相位重复出现即为复合周期
                break;
            }

        }

        for (int i = 0; i < phaseScheme.getPhases().size(); i++) {
            FuturePhase phase = phaseScheme.getPhases().get(i);
            // FuturePhase entries go through PhaseModel.transPhaseModel_ rather than
            // transPhaseModel.
            PhaseModel phaseModel = PhaseModel.transPhaseModel_(phase);
            timePhaseSchemeModel.getPhases().add(phaseModel);
        }

        phaseModelTransRoadInfoModel(timePhaseSchemeModel);

        //复合时序下记录中间相位的开始时间
        if (timePhaseSchemeModel.isMutCycle()) {
            // Same middle-phase rule as transPhaseSchemeModel: for five phases, index 2 is used.
            int index = phaseScheme.getPhases().size() / 2;
            FuturePhase phaseMut = phaseScheme.getPhases().get(index);
            timePhaseSchemeModel.setMutCycleBeginFlag(phaseMut.getBegin());
        }
        return timePhaseSchemeModel;
    }


    /**
     * Appends entries to the model's own roadInfoModels list, so calling it twice on the same
     * model adds every entry again.
     */
    public static void phaseModelTransRoadInfoModel(TimePhaseSchemeModel timePhaseSchemeModel) {
        for (PhaseModel phase : timePhaseSchemeModel.getPhases()) {
            String phasesStr = phase.getPhase();
            int begin = phase.getBegin();
            int green = phase.getGreen();
            int yellow = phase.getYellow();
            int red = phase.getRed();
            int nextBegin = -1;
            // nextBegin is the begin of the first phase in list order with the same string and a
            // different begin. With phases 1S at 0 and 1S at 60, the first gets 60 and the second
            // gets 0; non-composite phases keep -1.
            if (timePhaseSchemeModel.isMutCycle()) {
                for (PhaseModel phaseNxBegin : timePhaseSchemeModel.getPhases()) {
                    if (phaseNxBegin.getPhase().equals(phasesStr) && phaseNxBegin.getBegin() != begin) {
                        nextBegin = phaseNxBegin.getBegin();
                        break;
                    }
                }
            }
            // 相位串由“车道号+灯类型”两字符一组组成
            for (int i = 0; i < phasesStr.length(); ) {
                // Each pair is a one-digit lane code and a one-letter light type, e.g. "1S2L"
                // gives lane 1 straight and lane 2 left. An odd-length string makes substring
                // throw, and a non-digit lane char makes parseInt throw.
                String trajectoryCode = phasesStr.substring(i, i + 1);
                String lightType = phasesStr.substring(i + 1, i + 2);
                // In composite mode a repeated lane and light type gets a fresh entry, because the
                // lookup skips entries whose slot for that type is filled; in non-composite mode
                // the existing entry is reused and its slot overwritten.
                RoadInfoModel roadInfoModel = getRoadInfoModel(timePhaseSchemeModel.isMutCycle(), trajectoryCode, lightType, timePhaseSchemeModel.getRoadInfoModels());
                roadInfoModel.setTrajectoryCode(Integer.parseInt(trajectoryCode));
                roadInfoModel.setCycle(timePhaseSchemeModel.cycle);

                // Same all-digit endTime test as getStartTimeStamp, so each entry gets the same
                // start timestamp as the model.
                if (Pattern.compile("^\\d+$").matcher(timePhaseSchemeModel.getEndTime()).matches()) {
                    roadInfoModel.setTimestamp(DateUtil.timeConverter(timePhaseSchemeModel.getPublishTime(), timePhaseSchemeModel
                            .getStartTime()));
                } else {
                    roadInfoModel.setTimestamp(DateUtil.timeConverterForCollect(timePhaseSchemeModel.getPublishTime(),
                            timePhaseSchemeModel.getStartTime()));
                }
                // Unlike getEndTimeStamp, this converts endTime whenever it is non-empty, with no
                // digit check.
                if (!TextUtils.isEmpty(timePhaseSchemeModel.getEndTime())) {
                    roadInfoModel.setEndTimestamp(DateUtil.timeConverter(timePhaseSchemeModel.getPublishTime(),
                            timePhaseSchemeModel.getEndTime()));
                }

                LightInfoModel lightInfoModel = new LightInfoModel();
                lightInfoModel.setBigin(begin);
                lightInfoModel.setGreen(green);
                lightInfoModel.setYellow(yellow);
                lightInfoModel.setRed(red);
                lightInfoModel.setNextBegin(nextBegin);

                // The index moves past the pair before the slot is chosen; light types other than
                // L, S, R and D leave every slot unchanged.
                i += 2;
                if (lightType.equals("L")) {
                    roadInfoModel.setLeft(lightInfoModel);
                }

                if (lightType.equals("S")) {
                    roadInfoModel.setStraight(lightInfoModel);
                }

                if (lightType.equals("R")) {
                    roadInfoModel.setRight(lightInfoModel);
                }

                if (lightType.equals("D")) {
                    roadInfoModel.setAround(lightInfoModel);
                }
                // Appended even when the lookup returned an entry already in the list, so the same
                // object can appear more than once. The lookups return the first or last match,
                // which is the same object either way.
                timePhaseSchemeModel.getRoadInfoModels().add(roadInfoModel);
            }
        }
    }

    /**
     * Returns a new RoadInfoModel without adding it to the list, so the caller must add it. An
     * empty list returns a new one without parsing the code.
     */
    public static RoadInfoModel getRoadInfoModel(boolean isMutCycle, String trajectoryCode, String lightType, List<RoadInfoModel> roadInfoModels) {
        for (int i = 0; i < roadInfoModels.size(); i++) {
            // For an unknown light type lightInfoModel stays null, so the first entry with the
            // same lane code matches.
            if (isMutCycle) {
                LightInfoModel lightInfoModel = null;
                if (lightType.equals("L")) {
                    lightInfoModel = roadInfoModels.get(i).getLeft();
                } else if (lightType.equals("S")) {
                    lightInfoModel = roadInfoModels.get(i).getStraight();
                } else if (lightType.equals("R")) {
                    lightInfoModel = roadInfoModels.get(i).getRight();
                } else if (lightType.equals("D")) {
                    lightInfoModel = roadInfoModels.get(i).getAround();
                }
                if (Integer.parseInt(trajectoryCode) == roadInfoModels.get(i).getTrajectoryCode() && lightInfoModel == null) {
                    return roadInfoModels.get(i);
                }
            } else {
                if (Integer.parseInt(trajectoryCode) == roadInfoModels.get(i).getTrajectoryCode()) {
                    return roadInfoModels.get(i);
                }
            }

        }
        // Reached when no entry matches; the caller sets its trajectory code and cycle.
        RoadInfoModel roadInfoModel = new RoadInfoModel();
        return roadInfoModel;
    }

    public boolean isMutCycle() {
        return isMutCycle;
    }

    public void setMutCycle(boolean mutCycle) {
        isMutCycle = mutCycle;
    }

    public int getMutCycleBeginFlag() {
        return mutCycleBeginFlag;
    }

    public void setMutCycleBeginFlag(int mutCycleBeginFlag) {
        this.mutCycleBeginFlag = mutCycleBeginFlag;
    }


}
