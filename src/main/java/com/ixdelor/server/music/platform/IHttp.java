/*
 * Operations each platform client provides: keyword search, play-link lookup by id, and songs for
 * a type.
 */
package com.ixdelor.server.music.platform;

import com.ixdelor.server.music.model.Music;
import com.ixdelor.server.music.model.MusicType;
import com.ixdelor.server.music.model.PlayUrl;

import java.util.List;

public interface IHttp {

	List<Music> getMusicType(MusicType type);

	PlayUrl getUrl(String songid);

	List<Music> search(String key);

}
