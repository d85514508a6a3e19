/*
 * Runs the player's music requests on a cached thread pool and converts the results into the app's
 * Music objects. Two integers in the CONFIG preferences steer it: music_islocal must equal
 * LOCALACTION for search, URL lookup and status upload to run at all, and music_platform selects
 * the platform searched. Each public call first passes the same id-0 authority check that
 * MusicManager uses. When that check or the music_islocal test fails, the call returns without
 * calling back. Results and failures are delivered on a pool thread, not on the caller's thread.
 */
package com.evsabex.voicebox.music;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.server.music.model.PlayUrl;
import com.ixdelor.server.music.util.Log;
import com.evsabex.voicebox.ServiceAuthorityManger;
import com.evsabex.voicebox.model.Music;
import com.evsabex.voicebox.music.listener.IPlayCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayManager {
	private static volatile PlayManager instance;
	private ExecutorService mSendService = null;
	private String musicText;
	private Context context;

	/**
	 * Also turns off debug logging in the music library's Log.
	 */
	private PlayManager(Context context){
		this.context = context;
		Log.setDebug(false);
		mSendService = Executors.newCachedThreadPool();
	}

	/**
	 * Keeps only the application context from the first caller; contexts passed by later callers
	 * are ignored.
	 */
	public static PlayManager getInstance(Context context){
		if (instance==null){
			synchronized (PlayManager.class) {
				if (instance==null) {
					instance = new PlayManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	public String getMusicText() {
		return musicText;
	}

	public void setMusicText(String musicText) {
		this.musicText = musicText;
	}

	/**
	 * Cycles the stored platform 0 to 1, 1 to 2 and 2 to 0; any other value is saved back
	 * unchanged. For example, a stored 1 becomes 2. In case 0 the value 1 is saved once here and
	 * again through switchPlatform.
	 */
	public void autoSwitchPlatform() {
		int platform = getPlatform(context);
		switch (platform){
			case 0:
				platform = 1;
				savePlatform(context, platform);
				break;
			case 1:
				platform = 2;
				break;
			case 2:
				platform = 0;
				break;
			default:
				break;
		}
		switchPlatform(platform);
	}

	public void switchPlatform(int platform){
		savePlatform(context, platform);
	}

	private int getHttpaction(Context context){
		SharedPreferences share = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		// With no value stored this returns 1, which equals LOCALACTION, so the gated requests run
		// by default.
		return share.getInt("music_islocal", 1);
	}

	private int getPlatform(Context context){
		SharedPreferences share = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		// Defaults to platform 0 when nothing has been saved.
		return share.getInt("music_platform", 0);
	}

	private void savePlatform(Context context, int platform){
		SharedPreferences pref = context.getSharedPreferences("CONFIG",Context.MODE_PRIVATE);
		// commit writes synchronously, so a getPlatform call that follows reads the new value.
		pref.edit().putInt("music_platform",platform).commit();
	}

	/**
	 * Compared against music_islocal; only this value lets the gated requests run.
	 */
	public final static int LOCALACTION = 1;

	public void uploadMusicStatus(String userName, String playState) {
		if (!authorityCheck()) {
			return;
		}
		// 获取平台
		int httpaction = getHttpaction(context);
		int platform = getPlatform(context);
		if (LOCALACTION == httpaction) {
			final String user = userName;
			final String state = playState;
			mSendService.execute(new Runnable() {
				@Override
				public void run() {
					MusicManager.getInstance().uploadMusicStatus(user, state);
				}
			});
			return;
		}
	}

	public void getMusicListByPt(String text, final IPlayCallBack callBack){//获取音乐列表
		if (!authorityCheck()) {
			return;
		}
		// The text is stored before the music_islocal test, so getMusicText reflects it even when
		// no search runs.
		setMusicText(text);
		int httpaction = getHttpaction(context);
		// The platform is read once here, so switching platforms after this call does not change a
		// search that is already running.
		final int platform = getPlatform(context);

		if ( LOCALACTION == httpaction){
			final String searchText = text;
			mSendService.execute(new Runnable(){
				@Override
				public void run() {
					try {
						List<com.ixdelor.server.music.model.Music> tmplst = MusicManager.getInstance().search(platform, searchText);
						List<Music> musicList = new ArrayList<Music>();

						// A null list from MusicManager, as when its authority check fails, throws
						// here and ends in callbackFail(0, null).
						for(int i=0;i<tmplst.size();i++){
							Music msc = new Music();
							msc.setAlbumName(tmplst.get(i).getAlbumName());
							msc.setSingerName(tmplst.get(i).getSingerName());
							msc.setSongName(tmplst.get(i).getSongName());
							msc.setSongMid(tmplst.get(i).getSongMid());
							// Each song keeps the platform the search reports for it, which
							// getMusicUrl later uses.
							msc.setPlatForm(tmplst.get(i).getPlatform());
							musicList.add(msc);
							GLog.i("olife:searchmusic->songname:"+tmplst.get(i).getSongName()
									+" "+tmplst.get(i).getSingerName()+" PlatForm："+tmplst.get(i).getPlatform());
						}
						GLog.i("olife:getMusicListByPt:"+musicList.size());
						callBack.callbackSuccess(musicList);
					} catch (Exception e) {
						e.printStackTrace();
						callBack.callbackFail(0, null);
					}
				}
			});
		}
	}
	public void getMusicUrl(Music music, final IPlayCallBack callBack){

		if (!authorityCheck()) {
			return;
		}
		int httpaction = getHttpaction(context);

		GLog.i("olife:getMusicUrl->platform:" + httpaction);
		if (LOCALACTION == httpaction){
			final Music musics = music;
			mSendService.execute(new Runnable() {

				@Override
				public void run() {
					try {
						GLog.i("olife", "music:" + music.getSongMid() + " platform:" + music.getPlatForm());
						// Looks up the URL by the song's own platform, not by the stored
						// music_platform setting.
						PlayUrl playurl = MusicManager.getInstance().getUrl(
								musics.getPlatForm(), musics.getSongMid());
						// A missing or empty URL fails with code 1, the same code an exception
						// produces.
						if(playurl==null || playurl.getPlayUrl() == null || playurl.getPlayUrl().isEmpty()){

							callBack.callbackFail(1, null);
							return;
						}else {
							GLog.i("olife", "picturlUrl:" + playurl.getSongPicture() + " Url:" + playurl.getPlayUrl()+ " playStatus:" + playurl.getPlayStatus());
							// The passed Music is filled in and handed back as the same object, so
							// the caller's instance changes too.
							musics.setPictureUrl(playurl.getSongPicture());
							musics.setUrl(playurl.getPlayUrl());
							musics.setPlayStatus(playurl.getPlayStatus());
							callBack.callbackSuccess(musics);
						}
					}catch (Exception e) {
						callBack.callbackFail(1,null);
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * The search uses a fixed keyword. Like getMusicListByPt, the results carry each song's
	 * platform.
	 */
	public void getplayHot(final IPlayCallBack callBack){
		if (!authorityCheck()) {
			return;
		}
		int httpaction = getHttpaction(context);
		final int platform = getPlatform(context);
		GLog.i("olife:getPlayHot->httpaction:"+httpaction);
		if(LOCALACTION == httpaction) {
			mSendService.execute(new Runnable(){
				@Override
				public void run() {
					try {
						List<com.ixdelor.server.music.model.Music> tmplst = MusicManager.getInstance().search(platform, "流行歌曲");
						List<Music> musicList = new ArrayList<Music>();

						for(int i=0;i<tmplst.size();i++) {
							Music msc = new Music();
							msc.setAlbumName(tmplst.get(i).getAlbumName());
							msc.setSingerName(tmplst.get(i).getSingerName());
							msc.setSongName(tmplst.get(i).getSongName());
							msc.setSongMid(tmplst.get(i).getSongMid());
							msc.setPlatForm(tmplst.get(i).getPlatform());
							musicList.add(msc);
							GLog.i("olife:updatemusic->songname:" + tmplst.get(i).getSongName() + " " + tmplst.get(i).getSingerName());
						}
						// An empty search still succeeds, with an empty list.
						callBack.callbackSuccess(musicList);
					} catch (Exception e) {
						e.printStackTrace();
						callBack.callbackFail(0,null);
					}
				}
			});
		}
	}
	public void addLove(String userName, Music musics, IPlayCallBack callBack) {
		if (!authorityCheck()) {
			return;
		}
		// A null song returns without any callback.
		if (musics == null) {
			return;
		}
		int platform = getPlatform(context);
		// Adding to the love list uses the stored platform, whatever platform the song itself
		// carries.
		MusicManager.getInstance().addLove(userName, platform, musics.getSongMid(), callBack);
	}
	/**
	 * Unlike the search calls, this does not depend on music_islocal; MusicManager answers
	 * asynchronously.
	 */
	public void getLove(String userName, IPlayCallBack callBack) {
		if (!authorityCheck()) {
			return;
		}
		int httpaction = getHttpaction(context);
		int platform = getPlatform(context);
		MusicManager.getInstance().getLove(userName, platform, callBack);
	}
	/**
	 * Searches a second fixed keyword and returns the songs in the order search gives them; no
	 * shuffling happens here.
	 */
	public void random(final IPlayCallBack callBack) {
		if (!authorityCheck()) {
			return;
		}
		int httpaction = getHttpaction(context);
		final int platform = getPlatform(context);

		if(LOCALACTION == httpaction) {
			mSendService.execute(new Runnable(){
				@Override
				public void run() {
					try {
						List<com.ixdelor.server.music.model.Music> tmplst = MusicManager.getInstance().search(platform, "摇滚");
						List<Music> musicList = new ArrayList<Music>();

						for(int i=0;i<tmplst.size();i++) {
							Music msc = new Music();
							msc.setAlbumName(tmplst.get(i).getAlbumName());
							msc.setSingerName(tmplst.get(i).getSingerName());
							msc.setSongName(tmplst.get(i).getSongName());
							msc.setSongMid(tmplst.get(i).getSongMid());
							msc.setPlatForm(tmplst.get(i).getPlatform());
							musicList.add(msc);
						}
						callBack.callbackSuccess(musicList);
					} catch (Exception e) {
						callBack.callbackFail(0, null);
						e.printStackTrace();
					}
				}
			});
		}
	}
	private boolean authorityCheck() {
		int id = ServiceAuthorityManger.getInstance().getAuthorityID();
		GLog.i("olife", "---id:" + id);
		if (id==0){
			return true;
		}
		return false;
	}
}
