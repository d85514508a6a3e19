/*
 * Holds a song's id, name and author, which are set once in the constructor.
 */
package com.selrelio.open.bean;

/**
 * 播放列表中的一首歌
 */
public class DpMusic {
	private String id;
	private String name;
	private String author;

	public DpMusic(String id, String name, String author) {
		this.id = id;
		this.name = name;
		this.author = author;
	}
}
