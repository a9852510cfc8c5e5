package com.calsania.lvdaocheng.common.util;

import android.speech.tts.TextToSpeech;

public class SpeechUtil {

    /** Speaks the text at once; the newest prompt replaces one still being spoken. */
    public static void openAudioFile(TextToSpeech tts, String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(System.nanoTime()));
    }
}
