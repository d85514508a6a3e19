package com.ixdelor.server.music.model;

/**
 * A music category (chart or genre) by name.
 */
public class MusicType extends BaseModel {
    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
