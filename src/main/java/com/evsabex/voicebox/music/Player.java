/*
 * Wraps one Android MediaPlayer to play a URL from a given offset and reports progress to
 * registered PlayListener objects as an integer status code plus a number. Callers register
 * listeners, then call playUrl or playRealUrl. Playback callbacks, caught exceptions and a
 * once-per-second timer all funnel into playStatus, which hands the listener loop to
 * Handler_Background. The mediaPlayer field is shared by every method and the timer task, and
 * stop, reInit and close can set it to null. close releases the player and cancels the timer,
 * which nothing restarts.
 */
package com.evsabex.voicebox.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import com.ixdelor.ismartandroid2.utils.Base64Utils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.voicebox.music.listener.PlayListener;
import com.evsabex.voicebox.util.Handler_Background;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class Player {

    private Context context;

    private MediaPlayer mediaPlayer;

    /**
     * Copy-on-write list, so playStatus can iterate a snapshot while other threads register or
     * unregister listeners without a ConcurrentModificationException.
     */
    private List<PlayListener> playListenerList;

    /**
     * Status codes passed as the first argument to PlayListener.playStatus; the second argument is
     * 0, a position in milliseconds, or a buffering percent, depending on the code.
     */
    public static final int PLAY_PREPARE = 0;

    public static final int PLAYING = 1;

    public static final int PLAY_FINISH = 2;

    public static final int PLAY_UPDATE = 3;

    public static final int PLAY_ERROR = -1;

    /**
     * Compared with the stored "music_islocal" value; when they are equal, or the key is absent,
     * playUrl uses the URL as given.
     */
    public static final int LOCALACTION = 1;

    /**
     * One timer per Player, scheduled in the constructor and cancelled only by close.
     */
    private Timer mTimer = new Timer();

    private int seq = 0;

    /**
     * CONFIG preferences, read on each decoding playUrl call, so a changed "music_islocal" value
     * takes effect on the next play.
     */
    private SharedPreferences sp;

    /**
     * Sets up the player for the music stream with a partial wake lock, then starts the progress
     * timer at once with a 1000 ms period; any exception is only printed.
     */
    public Player(Context context) {
        this.context = context;
        try {
            this.playListenerList = new CopyOnWriteArrayList< >();
            this.mediaPlayer = new MediaPlayer();
            sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
            mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mTimer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as the other constructor, but mode is passed to setAudioStreamType, so it must be
     * one of the AudioManager stream constants.
     */
    public Player(Context context, int mode) {
        this.context = context;
        try {
            this.playListenerList = new CopyOnWriteArrayList< >();

            this.mediaPlayer = new MediaPlayer();
            sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
            mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(mode);
            mTimer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The contains check keeps each listener in the list at most once, so it gets one callback per
     * status even if registered twice.
     */
    public void registerListener(PlayListener listener) {
        if (!playListenerList.contains(listener)) {
            this.playListenerList.add(listener);
        }
    }

    /**
     * Removal matches by equals, as contains does; a listener that was never registered is
     * ignored.
     */
    public void unregisterListener(PlayListener listener) {
        if (playListenerList.contains(listener)) {
            this.playListenerList.remove(listener);
        }
    }

    /**
     * 播放Url源
     */
    public void playUrl(final int currentPosition, String url) {
        // Delegates with decoding enabled, so the URL is Base64-decoded unless the stored
        // "music_islocal" value equals LOCALACTION.
        playUrl(currentPosition, url, true);
    }

    /**
     *  播一个真实的能播HTTP地址
     */
    public void playRealUrl(final int currentPosition, String url) {
        // Delegates with decoding disabled, so the URL reaches setDataSource unchanged whatever
        // the preferences say.
        playUrl(currentPosition, url, false);
    }

    /**
     * Moves the player back to the idle state, sets the source and prepares it asynchronously,
     * then attaches listeners that turn MediaPlayer events into status codes. Starting is deferred
     * to the prepared callback, which seeks to currentPosition first. Each of the four caught
     * exception types reports PLAY_ERROR and rebuilds the player through reInit.
     */
    private void playUrl(final int currentPosition, String url, boolean decodeNeeded) {
        try {
            if (decodeNeeded) {
                // Example: a stored value of 0 differs from LOCALACTION (1), so the URL is
                // decoded; with the key missing, the default 1 matches and the URL is used as
                // given.
                if (!(LOCALACTION == sp.getInt("music_islocal", LOCALACTION))) {
                    GLog.i(" url:" + Base64Utils.decode(url.getBytes( )));
                    url = Base64Utils.decode(url.getBytes( ));
                }
            }
            // 判断mMM是否在播放
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // 重置Player
            if (mediaPlayer == null) {
                reInit();
            }
            // reset returns the player to the idle state, which setDataSource requires whether the
            // player was stopped, paused, finished or newly built.
            mediaPlayer.reset();
            GLog.i(" playUrl:" + url);
            // A null URL is reported as an error only after the reset, so nothing from the
            // previous source keeps playing.
            if (url == null) {
                playStatus(PLAY_ERROR, 0);
                return;
            }
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    GLog.d("onPrepared");
                    // Example: playUrl(30000, url) seeks to 30000 ms, starts, and reports PLAYING
                    // with 30000; after that the timer reports live positions.
                    mediaPlayer.seekTo(currentPosition); // 转到上次播放进度
                    // 播放
                    mediaPlayer.start();
                    playStatus(PLAYING, currentPosition);
                }
            });
            // 准备播放
            mediaPlayer.prepareAsync();
            // Sent right after the asynchronous call, before preparation completes; the prepared
            // callback later sends PLAYING.
            playStatus(PLAY_PREPARE, 0);

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    GLog.d("percent:" + percent);
                    // The percent travels in the msec argument, so listeners must interpret that
                    // argument by the status code.
                    playStatus(PLAY_UPDATE, percent);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    GLog.d("onCompletion");
                    GLog.d("olife:播放完成");
                    playStatus(PLAY_FINISH, 0);
                }
            });
            // Logs the what and extra codes by name, then reports PLAY_ERROR with 0 whatever the
            // codes are.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    GLog.d("OnError - Error code: " + what + " Extra code: " + extra);
                    switch (what) {
                        case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
                            GLog.d("MEDIA_ERROR_UNKNOWN");
                            break;
                        }
                        case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                            GLog.d("MEDIA_ERROR_SERVER_DIED");
                            break;
                        }
                        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: {
                            GLog.d("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                            break;
                        }
                        case MediaPlayer.MEDIA_ERROR_MALFORMED: {
                            GLog.d("MEDIA_ERROR_MALFORMED");
                            break;
                        }
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: {
                            GLog.d("MEDIA_ERROR_UNSUPPORTED");
                            break;
                        }
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT: {
                            GLog.d("MEDIA_ERROR_TIMED_OUT");
                            break;
                        }
                        case MediaPlayer.MEDIA_ERROR_IO: {
                            GLog.d("MEDIA_ERROR_IO");
                            break;
                        }
                    }
                    // 记录附加信息码
                    switch (extra) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
                            GLog.d("MEDIA_INFO_VIDEO_TRACK_LAGGING");
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                            GLog.d("MEDIA_INFO_METADATA_UPDATE");
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                            GLog.d("MEDIA_INFO_BUFFERING_END");
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
                            GLog.d("MEDIA_INFO_BAD_INTERLEAVING");
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
                            GLog.d("MEDIA_INFO_NOT_SEEKABLE");
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {
                            GLog.d("MEDIA_INFO_METADATA_UPDATE");
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_UNKNOWN: {
                            GLog.d("MEDIA_INFO_UNKNOWN");
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                            GLog.d("MEDIA_INFO_VIDEO_RENDERING_START");
                        }
                    }

                    // 返回true表示错误已被处理
                    playStatus(PLAY_ERROR, 0);
                    // Returning true also keeps MediaPlayer from calling the completion listener
                    // for this error, so listeners get PLAY_ERROR and no PLAY_FINISH.
                    return true;
                }
            });
        } catch (IllegalArgumentException e) {
            // The error is reported before reInit releases and replaces the player, so the next
            // playUrl starts from a fresh instance.
            e.printStackTrace();
            playStatus(PLAY_ERROR, 0);
            reInit();
        } catch (SecurityException e) {
            e.printStackTrace();
            playStatus(PLAY_ERROR, 0);
            reInit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            playStatus(PLAY_ERROR, 0);
            reInit();
        } catch (IOException e) {
            e.printStackTrace();
            playStatus(PLAY_ERROR, 0);
            reInit();
        }
    }

    private void reInit() {
        // stop releases the player and sets mediaPlayer to null, so the check below creates a new
        // player with the music stream and a partial wake lock.
        stop();
        try {
            if (mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
                mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int msec) {
        // Seeks only while playing; a paused or preparing player ignores the request.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        // Returns 0 unless the player is playing, so a paused track reports no duration.
        if (isPlayer())
            return mediaPlayer.getDuration();
        return 0;
    }

    public boolean isPlayer() {
        return mediaPlayer.isPlaying();
    }

    public int pause() {
        // -1 means nothing was playing; otherwise the returned position can be passed back to
        // playUrl to resume from the same point.
        int position = -1;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            position = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
        return position;
    }

    public void stop() {
        if (mediaPlayer != null) {
            // 关闭播放器，并进行释放操作
            try {
                // stop throws IllegalStateException in states such as idle; it is caught so that
                // reset and release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            // After this, mediaPlayer is null. Only pause(), stop(), close(), reInit(), playUrl()
            // and the timer task check for that.
            mediaPlayer = null;
        }
    }

    public void close() {
        if (mediaPlayer != null) {
            // 释放播放器
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(mTimer != null){
            // Cancelling ends the progress task for good; a cancelled Timer cannot schedule again.
            mTimer.cancel();
        }
    }

    public void start() {
        mediaPlayer.start();
    }

    private void playStatus(final int status, final int msec) {
        // Listeners are called inside a Runnable passed to Handler_Background.execute rather than
        // directly in the MediaPlayer callback or timer task.
        Handler_Background.execute(new Runnable() {

            @Override
            public void run() {
                // 回调播放状态
                for (PlayListener listener : playListenerList) {
                    // Null entries are skipped; the loop reads a snapshot of the copy-on-write
                    // list.
                    if (listener != null)
                        listener.playStatus(status, msec);
                }
            }
        });
    }

    /**
     * Builds a MediaPlayer and, on KitKat and later, uses reflection on hidden framework classes
     * to attach a SubtitleController whose private mHandler field is set to a new Handler. Any
     * reflection failure is logged and the plain player is still returned.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private MediaPlayer getMediaPlayer(Context context) {
        MediaPlayer player = new MediaPlayer();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return player;
        }
        try {
            Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
            Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
            Class<?> iSubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> iSubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");
            // The controller is built with a null time provider and a null listener.
            Constructor constructor = cSubtitleController.getConstructor(new Class[]{Context.class,
                    cMediaTimeProvider, iSubtitleControllerListener});
            Object subtitleInstance = constructor.newInstance(context, null, null);
            Field f = cSubtitleController.getDeclaredField("mHandler");
            f.setAccessible(true);
            try {
                // new Handler() binds to the calling thread's Looper and throws on a thread
                // without one; that exception is logged by the outer catch.
                f.set(subtitleInstance, new Handler());
            } catch (IllegalAccessException e) {
                return player;
            } finally {
                // Accessibility is restored whether or not the set succeeded.
                f.setAccessible(false);
            }
            Method setsubtitleanchor = player.getClass().getMethod("setSubtitleAnchor",
                    cSubtitleController, iSubtitleControllerAnchor);
            // The anchor argument is null; only the controller is attached.
            setsubtitleanchor.invoke(player, subtitleInstance, null);
        } catch (Exception e) {
            GLog.d("getMediaPlayer crash ,exception = " + e);
        }
        return player;
    }

    /**
     * Runs every second on the Timer thread and reports the live position as PLAYING while a track
     * is actually playing.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Reads the field once into a local, so a concurrent stop or close that nulls
            // mediaPlayer cannot cause a NullPointerException between the check and the calls.
            MediaPlayer player = mediaPlayer;
            if (player == null) {
                return;
            }
            try {
                // Requiring a positive position and duration skips the moments before playback
                // advances or the length is known; a released player can still throw
                // IllegalStateException, which is caught.
                if (player.isPlaying() && player.getCurrentPosition() > 0 && player.getDuration() > 0) {
                    playStatus(PLAYING, player.getCurrentPosition());
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

}
