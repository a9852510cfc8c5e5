/*
 * Adapts the Recorder logging interface to Android logging by writing debug-level messages to
 * LogUtils and to Logcat under the tag given at construction.
 */
package com.calsania.lvdaocheng.common.mqtt;

import android.util.Log;

import com.apkfuns.logutils.LogUtils;

import java.text.MessageFormat;

import org.fenbetor.rock.core.lang.Recorder;

public class MqttRecoder implements Recorder {
    private String tag;

    public MqttRecoder(String tag) {
        this.tag = tag;
    }

    @Override
    public void write(Throwable throwable, CharSequence charSequence, Object... objects) {
        LogUtils.d(charSequence);
    }

    @Override
    public void write(CharSequence charSequence, Object... objects) {
        // The message is formatted once per sink, and a malformed pattern makes MessageFormat
        // throw IllegalArgumentException.
        LogUtils.d(MessageFormat.format(charSequence.toString(), objects));
        Log.d(tag, MessageFormat.format(charSequence.toString(), objects));
    }

    @Override
    public boolean canWrite() {
        return true;
    }

}
