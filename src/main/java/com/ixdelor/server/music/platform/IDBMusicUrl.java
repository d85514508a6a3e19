/*
 * Store through which platform clients save songs and links and look links up.
 */
package com.ixdelor.server.music.platform;

import com.ixdelor.server.music.model.Music;
import com.ixdelor.server.music.model.PlayUrl;

public interface IDBMusicUrl {
	boolean addMusic(Music music);

	boolean addPlayUrl(PlayUrl playUrl);

	PlayUrl getPlayUrl(int platform,String songId);
}
