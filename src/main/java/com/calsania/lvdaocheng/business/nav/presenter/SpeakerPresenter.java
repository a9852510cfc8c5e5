/*
 * Speaks traffic-light and accident prompts, and limits light prompts to one per five seconds.
 * startLightSpeak builds the text from an attention prefix, a direction and a light-change phrase.
 * startTTS then speaks it through the system speech helper or the AMap navigation voice, as
 * SysConfig's speak type selects.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.iview.ISpeakerView;
import com.calsania.lvdaocheng.business.nav.presenter.map_.TrafficUtil;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.SpeechUtil;

public class SpeakerPresenter<V extends ISpeakerView> extends BasePresenter<V> {
    /**
     * Zero until the first prompt, then the time of the last allowed prompt.
     */
    private long lastLightSpeakTime;
    private Context context;

    public SpeakerPresenter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The first call returns true; later calls return true only after more than delay ms, and only
     * then move the stored time. With 5000, a prompt at t blocks calls at t+5000 and allows one at
     * t+5001.
     */
    public boolean checkLightSpeakStatus(int delay) {
        if (lastLightSpeakTime == 0) {
            lastLightSpeakTime = System.currentTimeMillis();
            return true;
        } else {
            if (System.currentTimeMillis() - lastLightSpeakTime > delay) {
                lastLightSpeakTime = System.currentTimeMillis();
                return true;
            } else {
                return false;
            }
        }
    }

    public final String TEXT_ATTENTION = "请注意!";
    public final String TEXT_RED_TO_GREEN = "即将变灯";
    public final String TEXT_GREEN_TO_YELLOW = "即将变灯";
    public final String TEXT_ACCIDENT = "前方事故易发地，请减速慢行谨慎驾驶";

    public void startLightSpeak(int roadDirection, int lightState) {
        if (checkLightSpeakStatus(5000)) {
            String tts;
            //第一段 请注意
            tts = TEXT_ATTENTION;
            //第二段  方向

            if (roadDirection != 5) {
                // Direction 5 adds no direction text.
                tts += TrafficUtil.getDirectionDes(roadDirection);
            }
            //第三段 变灯信息
            switch (lightState) {
                // 10001 and 10002 add the same text; any other state speaks only the prefix and
                // direction.
                case 10001:
                    tts += TEXT_RED_TO_GREEN;
                    break;
                case 10002:
                    tts += TEXT_GREEN_TO_YELLOW;
                    break;
            }
            Log.i("echo1245", tts);
            startTTS(tts);
        }
    }
    public void startTTS(String tts) {
        if (SysConfig.BuildConfig.speakType == SysConfig.Speak.SYSTEM_SPEAK) {
            SpeechUtil.openAudioFile(ApplicationLDC.mSpeech, tts);
        } else {
            try {
                // Errors from the navigation voice are logged, not thrown.
                AMapNavi.getInstance(context).playTTS(tts, true);
            } catch (Exception e) {
                Log.e("speak-error", "调用高德语音转文字报错");
            }
        }
    }
    public void speakAccident() {
        // Not limited by checkLightSpeakStatus.
        startTTS(TEXT_ACCIDENT);
    }


}
