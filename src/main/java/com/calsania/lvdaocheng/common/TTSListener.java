/*
 * Init callback for a TextToSpeech engine that logs an error when initialization does not report
 * SUCCESS and stays silent on success.
 */
package com.calsania.lvdaocheng.common;

import android.speech.tts.TextToSpeech;

import com.apkfuns.logutils.LogUtils;

public class TTSListener implements TextToSpeech.OnInitListener {
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            LogUtils.e("TTS引擎初始化失败");
        }
    }
}
