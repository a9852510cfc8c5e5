/*
 * Works out a suggested green-wave speed range for the next crossing and announces it by voice.
 * getSuggestSpeed and getSuggestSpeedV2 take light-speed blocks grouped by type and choose the
 * group for the current turn direction, or type 1 outside navigation. setSuggestMinMaxSpeed then
 * writes a range clamped to 30–60 into the AimlessDrivingCommonModel passed to the constructor.
 * Both getters then call speakSuggestSpeed, which checks the nav or cruise preference and lets
 * startTTS speak once per crossing when the range passes its filters. The range and the last
 * announced crossing live in that model, so they persist between calls.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.iview.ILightView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.SpeechUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GreenWaveSpeedPresenter<V extends ILightView> extends BasePresenter<V> {
    private Context context;
    private AimlessDrivingCommonModel commonModel;


    public GreenWaveSpeedPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
    }

    /**
     * A 0–0 range keeps startTTS silent, because its check for a maximum below 30 returns first.
     */
    public void initSpeedState() {
        commonModel.setSpeedMin(0);
        commonModel.setSpeedMax(0);
    }


    /**
     * Speech is on when the matching preference is 0, which is also the value used when the
     * preference was never written; any other value turns it off.
     */
    public void speakSuggestSpeed() {
        if (ApplicationLDC.getInstance().isNav()) {
            if (DataUtil.getPreferences("navGreenSpeedState", 0) == 0) {
                startTTS();
            }
        } else {
            if (DataUtil.getPreferences("cruiseGreenSpeedState", 0) == 0) {
                startTTS();
            }
        }

    }

    /**
     * Each check returns without speaking: a crossing already announced, a stop-line distance
     * under 100, a range whose top is below 30 or whose bottom is above 60, or a span of 5 or
     * less. For example 30–35 stays silent, while 30–45 is announced.
     */
    private void startTTS() {
        if (commonModel.getHasSpeakCrossingCode().equals(commonModel.m_CurrentCrossId)) {
            return;
        }
        if (commonModel.distToStopLine == 0 || commonModel.distToStopLine < 100) {
            return;
        }

        if (commonModel.getSpeedMax() < 30) {
            return;
        }
        if (commonModel.getSpeedMin() > 60) {
            return;
        }

        if ((commonModel.getSpeedMax() - commonModel.getSpeedMin()) <= 5) {
            return;
        }


        String msg = "建议绿波速度" + commonModel.getSpeedMin() + "至" +
                commonModel.getSpeedMax() + "公里,请根据路况安全驾驶";

        // The crossing is recorded as announced only after the speech call returns, so an
        // exception from the AMap call leaves it unrecorded and a later call can try again.
        if (SysConfig.BuildConfig.speakType == SysConfig.Speak.SYSTEM_SPEAK) {
            SpeechUtil.openAudioFile(ApplicationLDC.mSpeech, msg);
            commonModel.setHasSpeakCrossingCode(commonModel.m_CurrentCrossId);
        } else {
            try {
                AMapNavi.getInstance(context).playTTS(msg, true);
                commonModel.setHasSpeakCrossingCode(commonModel.m_CurrentCrossId);
            } catch (Exception e) {
                Log.e("speak-error", "调用高德语音转文字报错");
            }
        }

    }

    /**
     * Each inner list is classified by the type of its first block; null or empty lists are
     * skipped, and a later list of the same type replaces an earlier one.
     */
    public void getSuggestSpeed(List<List<LightSpeedBlock>> list) {
        List<LightSpeedBlock> listType2 = new ArrayList<>();
        List<LightSpeedBlock> listType4 = new ArrayList<>();
        List<LightSpeedBlock> listType6 = new ArrayList<>();
        List<LightSpeedBlock> listType1 = new ArrayList<>();
        boolean includeType2 = false;
        boolean includeType4 = false;
        boolean includeType6 = false;
        boolean includeType1 = false;
        for (List<LightSpeedBlock> data : list) {
            if (data == null || data.size() == 0) {
                continue;
            }

            LightSpeedBlock oneData = data.get(0);
            if (oneData.getType() == 2) {
                listType2 = data;
                includeType2 = true;
            } else if (oneData.getType() == 4) {
                listType4 = data;
                includeType4 = true;
            } else if (oneData.getType() == 6) {
                listType6 = data;
                includeType6 = true;
            } else if (oneData.getType() == 1) {
                listType1 = data;
                includeType1 = true;
            }
        }
        // While navigating, the direction picks the group, with fallbacks: direction 2 falls back
        // to type 1, direction 6 tries 6, then 2, then 1, and direction 4 has none. When no group
        // is used, the previous range stays in the model. Direction 1 always calls
        // setSuggestMinMaxSpeed, so with no type-1 list the range is reset to 0–0.
        if (ApplicationLDC.getInstance().isNav()) {
            switch (commonModel.getCurrentDirection()) {
                case 1:
                    setSuggestMinMaxSpeed(listType1);
                    break;

                case 2:
                    if (includeType2) {
                        setSuggestMinMaxSpeed(listType2);
                    } else if (includeType1) {
                        setSuggestMinMaxSpeed(listType1);
                    }
                    break;

                case 4:
                    if (includeType4) {
                        setSuggestMinMaxSpeed(listType4);
                    }
                    break;

                case 6:
                    if (includeType6) {
                        setSuggestMinMaxSpeed(listType6);
                    } else if (includeType2) {
                        setSuggestMinMaxSpeed(listType2);
                    } else if (includeType1) {
                        setSuggestMinMaxSpeed(listType1);
                    }
                    break;

                case 0:
                    Log.i("echo10", "无方向");
                    break;

                default:
                    break;
            }
        } else {
            // Outside navigation the direction is ignored and only type-1 blocks are used.
            if (includeType1) {
                setSuggestMinMaxSpeed(listType1);
            }
        }
        // Runs even when no group was chosen, so a range left from an earlier call can be
        // announced for a new crossing if it passes the checks in startTTS.
        speakSuggestSpeed();
    }

    /**
     * Makes the same selection as getSuggestSpeed, with groups already keyed by type; a missing
     * key becomes an empty list. Every branch, including direction 1, uses a group only when it
     * has blocks, so an empty group never resets the range.
     */
    public void getSuggestSpeedV2(Map<Integer, List<LightSpeedBlock>> listMap) {
        List<LightSpeedBlock> listType2 = new ArrayList<>();
        if (listMap.get(2) != null) {
            listType2 = listMap.get(2);
        }

        List<LightSpeedBlock> listType4 = new ArrayList<>();
        if (listMap.get(4) != null) {
            listType4 = listMap.get(4);
        }

        List<LightSpeedBlock> listType6 = new ArrayList<>();
        if (listMap.get(6) != null) {
            listType6 = listMap.get(6);
        }

        List<LightSpeedBlock> listType1 = new ArrayList<>();
        if (listMap.get(1) != null) {
            listType1 = listMap.get(1);
        }

        if (ApplicationLDC.getInstance().isNav()) {
            switch (commonModel.getCurrentDirection()) {
                case 1:
                    if (listType1.size() != 0) {
                        setSuggestMinMaxSpeed(listType1);
                    }
                    break;

                case 2:
                    if (listType2.size() != 0) {
                        setSuggestMinMaxSpeed(listType2);
                    } else if (listType1.size() != 0) {
                        setSuggestMinMaxSpeed(listType1);
                    }
                    break;

                case 4:
                    if (listType4.size() != 0) {
                        setSuggestMinMaxSpeed(listType4);
                    }
                    break;

                case 6:
                    if (listType6.size() != 0) {
                        setSuggestMinMaxSpeed(listType6);
                    } else if (listType2.size() != 0) {
                        setSuggestMinMaxSpeed(listType2);
                    } else if (listType1.size() != 0) {
                        setSuggestMinMaxSpeed(listType1);
                    }
                    break;

                case 0:
                    Log.i("echo10", "无方向");
                    break;

                default:
                    break;
            }
        } else {
            if (listType1.size() != 0) {
                setSuggestMinMaxSpeed(listType1);
            }
        }
        speakSuggestSpeed();
    }

    //取第一个颜色为2且与30~60有交集的速度段，速度上下限限定在30到60之间。
    public void setSuggestMinMaxSpeed(List<LightSpeedBlock> taskList) {
        // Both limits are cleared first, so when no block qualifies the range ends as 0–0.
        commonModel.setSpeedMax(0);
        commonModel.setSpeedMin(0);
        for (int i = 0; i < taskList.size(); i++) {
            LightSpeedBlock item = taskList.get(i);
            // Speeds are truncated to int before comparing, so 29.9 counts as 29; blocks whose
            // color isn't 2 or whose span misses 30–60 are passed over.
            if ((int) item.getMinSpeed() <= 60 && (int) item.getMaxSpeed() >= 30 && item.getColor() == 2) {
                // The four cases clamp each end: 20–45 gives 30–45, 35–50 stays 35–50, 35–70 gives
                // 35–60, and 20–70 gives 30–60. The first qualifying block wins.
                if ((int) item.getMinSpeed() <= 30 && (int) item.getMaxSpeed() >= 30 && (int) item.getMaxSpeed() <= 60) {
                    commonModel.setSpeedMax((int) item.getMaxSpeed());
                    commonModel.setSpeedMin(30);
                    break;
                } else if ((int) item.getMinSpeed() >= 30 && (int) item.getMaxSpeed() <= 60) {
                    commonModel.setSpeedMax((int) item.getMaxSpeed());
                    commonModel.setSpeedMin((int) item.getMinSpeed());
                    break;
                } else if ((int) item.getMinSpeed() >= 30 && (int) item.getMaxSpeed() >= 60) {
                    commonModel.setSpeedMax(60);
                    commonModel.setSpeedMin((int) item.getMinSpeed());
                    break;
                } else if ((int) item.getMinSpeed() <= 30 && (int) item.getMaxSpeed() >= 60) {
                    commonModel.setSpeedMax(60);
                    commonModel.setSpeedMin(30);
                    break;
                }
            }
        }
    }
}
