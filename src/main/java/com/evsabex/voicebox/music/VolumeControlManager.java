/*
 * Holds the music stream volume as a singleton and scales voice commands onto the device's range.
 * Step changes move by a fifth of the stream maximum and are clamped between minVolume and the
 * maximum; percentage settings are scaled from 0 to 100. Each change to the music stream then
 * reports the new raw stream index to the registered listeners.
 */
package com.evsabex.voicebox.music;

import android.content.Context;
import android.media.AudioManager;

import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.List;

public class VolumeControlManager {
    private static volatile VolumeControlManager instance;
    private AudioManager mAudioManager;
    /**
     * Both limits are replaced in the constructor with the device's stream maximum and a fifth of
     * it.
     */
    private int maxVolume = 100;
    private int minVolume = 100;

    public interface VolumeReusltListener {
        public void volumeResult(int volume);
    }

    private List<VolumeReusltListener> listenerList;

    private VolumeControlManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 获取最大音量值
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        GLog.i("  maxVolume:" + maxVolume);
        // A fifth of the maximum, with 1 used only when the maximum is 0. For example, a maximum
        // of 15 gives 3.
        minVolume = (int) (maxVolume / 5.0 == 0.0 ? 1.0 : (maxVolume / 5.0));
        listenerList = new ArrayList<>();
    }

    public static VolumeControlManager getInstance(Context mContext) {
        if (instance == null) {
            synchronized (VolumeControlManager.class) {
                if (instance == null) {
                    instance = new VolumeControlManager(mContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void addVolume() {
        // 获取当前音量值
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Adds a fifth of the maximum and truncates. With maximum 15, index 7 becomes 10, and 14
        // becomes 17, which is clamped to 15.
        currentVolume = (int) (currentVolume + maxVolume / 5.0);
        currentVolume = currentVolume > maxVolume ? maxVolume : currentVolume;
        currentVolume = currentVolume < minVolume ? minVolume : currentVolume;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
        callback(getVolume());
    }

    /**
     * Lowers by the same step but never below minVolume. With maximum 15, index 2 becomes -1,
     * which is raised to 3.
     */
    public void reduceVolume() {
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        currentVolume = (int) (currentVolume - maxVolume / 5.0);
        currentVolume = currentVolume > maxVolume ? maxVolume : currentVolume;
        currentVolume = currentVolume < minVolume ? minVolume : currentVolume;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
        callback(getVolume());
    }

    public void maxVolume() {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);
        callback(getVolume());
    }

    public void minVolume() {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, minVolume, AudioManager.FLAG_SHOW_UI);
        callback(getVolume());
    }

    /**
     * Takes a percentage; values outside 0 to 100 are ignored without notifying listeners. With
     * maximum 15, 50 becomes 7.5, truncated to 7.
     */
    public void setVolume(int volume) {
        GLog.i("  vaule:" + volume + "   maxVolume:" + maxVolume);
        if (volume > 100 || volume < 0) return;
        volume = (int) (volume / 100.0 * maxVolume);
        GLog.i("  vaule:" + volume + "   maxVolume:" + maxVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        callback(getVolume());
    }

    public int getVolume() {
        // 获取当前音量值
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Same percentage scale, applied to STREAM_SYSTEM against its own maximum; notifies
     * no listeners.
     */
    public void setSystemVolume(int volume) {
        if (volume > 100 || volume < 0) return;
        volume = (int) (volume / 100.0 * mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Sends the raw stream index, not a percentage, to each listener in registration order.
     */
    private void callback(int value) {
        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.get(i).volumeResult(value);
        }
    }

    public void registerVolumeListener(VolumeReusltListener listener) {
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void unregisterVolumeListener(VolumeReusltListener listener) {
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }

}
