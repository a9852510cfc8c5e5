/*
 * Gets the AudioManager once in the constructor and reuses it for every key. onKeyDown takes a key
 * event, and its boolean tells the caller whether the key was handled here.
 */
package com.calsania.lvdaocheng.common.helper;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * The volume keys of the driving screens set the volume of the media stream, which the voice
 * prompts speak on.
 */
public class AudioHelper {
    private final AudioManager audioManager;

    public AudioHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Returns true when the key changed the volume. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int direction;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            direction = AudioManager.ADJUST_RAISE;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            direction = AudioManager.ADJUST_LOWER;
        } else {
            return false;
        }
        // FLAG_SHOW_UI shows the system volume bar. The stream is always music, whatever sound is
        // playing, so these keys never change the ringer volume here.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        return true;
    }
}
