/*
 * Plays a bundled voice clip for an alert code through one static MediaPlayer shared by every
 * instance. addToQueue maps the code to a raw resource and builds a player only when none is held.
 * The completion listener stops and releases that player and clears the static reference, which
 * lets the next call build a new one. A call made while a player is still held does nothing.
 */
package com.calsania.lvdaocheng.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.calsania.lvdaocheng.R;

import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 语音播报队列
 */
public class SpeakController {
    private static MediaPlayer mMediaPlayer;//用于播放语音音频
    private static LinkedList<String> wordList = new LinkedList<>();//播放队列


    private final int V_PLAY = 1;//进行语言播放
    private final int CHECK_PLAY = 2;//检查播放列表

    private Context mContext;
    private Lock mLock = new ReentrantLock();
    private Handler handler = null;

    /**
     * Reads the music-stream volume and writes the same value back with FLAG_PLAY_SOUND, so the
     * level stays as it was.
     */
    public SpeakController(Context context) {
        mContext = context;
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
    } 
 
    /**
     * 往播放队列添加相应音频
     */
    public void addToQueue(int tts) {

        int id = -1;

        switch (tts) {
            case 0:
                id = R.raw.accident_2;
                break;
            default:
                break;
        }

        // Codes with no mapped resource return here, before any player is created; only code 0
        // currently maps to a clip.
        if (id == -1) return;

        // The null check means a call made while a clip is still held is dropped rather than
        // played afterwards.
        if(mMediaPlayer ==null) {
            mMediaPlayer = MediaPlayer.create(mContext, id);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //播放完一首后将其释放
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    // Clearing the static field after release is what lets the next addToQueue
                    // build a fresh player; a released player cannot be restarted.
                    mMediaPlayer = null;
                }
            });

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if(!mMediaPlayer.isPlaying()){
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.start();
                    }
                }
            });
        }
    }

 
    /**
     * true swaps in a fresh empty list; false sets the static list to null.
     */
    public static void isStart(boolean start) {
        if (start) wordList = new LinkedList<>();
        else wordList = null;
    }
 
}
