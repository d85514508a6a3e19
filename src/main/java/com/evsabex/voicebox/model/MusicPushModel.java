/*
 * Plain bean for a music push, holding an int type, an int content type and a content string.
 */
package com.evsabex.voicebox.model;

/**
 * Music push handed to the push listener as JSON.
 */
public class MusicPushModel {
    /**
     * Neither int is checked here, and content is stored exactly as given.
     */
    private int type;
    private int contentType;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
