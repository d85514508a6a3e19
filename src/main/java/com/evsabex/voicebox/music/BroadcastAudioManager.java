/*
 * Plays an audio URL through a fresh Player on each call and relays that Player's status codes to
 * a single registered listener. The shared instance keeps the application context. The listener
 * field is read each time a status arrives, so registering or unregistering during playback
 * changes who hears the later codes.
 */
package com.evsabex.voicebox.music;

import android.content.Context;

import com.evsabex.voicebox.music.listener.PlayListener;

public class BroadcastAudioManager {

    public interface BroadcastAudioListener {

        void broadcastAudioResult(int statu);
    }

    private Context context;
    private static volatile BroadcastAudioManager instance;
    private BroadcastAudioManager(Context context){
        this.context = context;
    }
    /**
     * Only the first caller's context is kept, reduced through getApplicationContext so the
     * singleton holds no shorter-lived context.
     */
    public static BroadcastAudioManager getInstance(Context context){
        if (instance==null) {
            synchronized (BroadcastAudioManager.class) {
                if (instance==null) {
                    instance = new BroadcastAudioManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    public void playSystemVoice(final String url){
        final Player player = new Player(this.context,1);
        player.registerListener(new PlayListener(){

            @Override
            public void playStatus(int status, int progress) {
                if(BroadcastAudioManager.this.listener != null){
                    BroadcastAudioManager.this.listener.broadcastAudioResult(status);
                }
                // status 2: playback finished
                if(status == 2){
                    player.close();
                }
            }});
        player.playRealUrl(0, url);
        // This 0 is sent after playRealUrl returns, separately from the codes the Player itself
        // reports.
        if (this.listener != null) {
            this.listener.broadcastAudioResult(0);
        }
    }
    private BroadcastAudioListener listener;
    public void registerListener(BroadcastAudioListener listener){
        this.listener = listener;
    }
    public void unregisterListener(){
        this.listener = null;
    }
}
