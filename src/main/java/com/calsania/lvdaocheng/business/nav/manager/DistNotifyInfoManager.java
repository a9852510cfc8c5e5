/*
 * Tracks which approach distances (100, 200, 500 and 1000) have been passed, so that each one
 * triggers at most once after a reset. initNotifyArray must run before notifyDistance, because it
 * rebuilds the thresholds and arms the first-call mode. The first notifyDistance call after that
 * marks every threshold at or above the current distance as already handled. Later calls mark a
 * threshold only when the distance first comes within 60 of it. All of this state lives in one
 * shared instance, and the crossing flag and speaker are set on it from outside.
 */
package com.calsania.lvdaocheng.business.nav.manager;

import com.calsania.lvdaocheng.common.util.SpeakController;

import java.util.ArrayList;

public class DistNotifyInfoManager {

    private static DistNotifyInfoManager notifyInfoManager;
    /**
     * When true, the next notifyDistance call takes the initial branch, which resets and pre-marks
     * the thresholds.
     */
    private boolean mFirstTellDistance = false;
    private ArrayList<DistNotifyInfo> mNotifyArray = new ArrayList<>();
    private SpeakController mSpeaker;
    private boolean isOkCrossing = false;

    private DistNotifyInfoManager() {

    }
    public static DistNotifyInfoManager getInstance() {
        if(notifyInfoManager == null) {
            notifyInfoManager = new DistNotifyInfoManager();
        }
        return notifyInfoManager;
    }

    public void setOkCrossing(boolean isOkCrossing) {
        this.isOkCrossing = isOkCrossing;
    }

    public void setSpeaker(SpeakController speaker) {
        mSpeaker = speaker;
    }

    public void initNotifyArray() {

        mNotifyArray.clear();
        mFirstTellDistance = true;
        mNotifyArray.add(0, new DistNotifyInfo(100));
        mNotifyArray.add(1, new DistNotifyInfo(200));
        mNotifyArray.add(2, new DistNotifyInfo(500));
        mNotifyArray.add(3, new DistNotifyInfo(1000));

    }

    // 距离正负35米误差
    public void notifyDistance(double distance) {

        // Removes the 35-unit tolerance first, so 535 becomes 500 and meets the 500 threshold; a
        // raw distance under 35 returns and changes nothing.
        distance = distance - 35;

        if (distance < 0) return;

        if (mFirstTellDistance) {
            // 首先主动通知
            mFirstTellDistance = true;
            for (int i = 0; i < mNotifyArray.size(); i++) {
                mNotifyArray.get(i).Notified = false;
            }
        }

        // Initial branch: an adjusted distance of 300 marks 500 and 1000 as handled and leaves 100
        // and 200 pending. It returns so that the later loop does not run on the same call.
        if (mFirstTellDistance) {
            mFirstTellDistance = false;

            for (int i = 0; i < mNotifyArray.size(); i++) {

                if (distance <= mNotifyArray.get(i).Distance) {
                    mNotifyArray.get(i).Notified = true;
                }
            }

            if (mSpeaker != null){
                if (isOkCrossing) {
                } else {
                }
            }

            return;
        }

        // 后续在最近的通知阶段为第一次播报
        for (int i = 0; i < mNotifyArray.size(); i++) {

            if (distance <= mNotifyArray.get(i).Distance) {
                if (!mNotifyArray.get(i).Notified) {
                    // Only a fresh crossing counts. With threshold 200, an adjusted 150 gives 50
                    // and is marked. An adjusted 130 gives 70 and is not, and since later values
                    // only grow this gap, that threshold stays unmarked for the rest of the
                    // approach.
                    if(mNotifyArray.get(i).Distance - distance < 60) {
                        mNotifyArray.get(i).Notified = true;
                        if (mSpeaker != null){
                            if (isOkCrossing) {
                            } else {
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * One threshold and whether it has fired since the last reset.
     */
    private class DistNotifyInfo {
        public int Distance;
        public boolean Notified;
        DistNotifyInfo (int distance) {
            Distance = distance;
            Notified = false;
        }
    }

    public boolean ismFirstTellDistance() {
        return mFirstTellDistance;
    }

    /**
     * Setting this to true forces the initial branch on the next call without rebuilding the
     * thresholds.
     */
    public void setmFirstTellDistance(boolean mFirstTellDistance) {
        this.mFirstTellDistance = mFirstTellDistance;
    }
}
