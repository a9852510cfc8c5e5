/*
 * Speaks prompts through a given TextToSpeech at the user's chosen speed.
 */
package com.calsania.lvdaocheng.common.util;

import android.speech.tts.TextToSpeech;

public class SpeechUtil {

    /** Speech rates of the stored "greenSpeakSpeed": 慢速, 正常, 快速, 极快. */
    private static final float[] SPEECH_RATES = {0.5f, 1.0f, 1.5f, 2.0f};

    /**
     * Speaks the text at once, at the speed chosen in the personal settings; the newest prompt
     * replaces one still being spoken.
     */
    public static void openAudioFile(TextToSpeech tts, String text) {
        // The stored index selects the rate, so it must lie from 0 to 3. The default of 1 gives
        // 1.0.
        tts.setSpeechRate(SPEECH_RATES[DataUtil.getPreferences("greenSpeakSpeed", 1)]);
        // The nanoTime utterance id is different for each call.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(System.nanoTime()));
    }
}
