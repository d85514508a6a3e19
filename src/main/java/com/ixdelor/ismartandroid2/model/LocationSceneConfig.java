/*
 * Stores one value string for a location scene, linked to it through locationSceneId, with plain
 * accessors.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A setting of a location scene.
 */
public class LocationSceneConfig extends BaseModel {
    private long id;
    /**
     * Holds the id of the owning LocationScene; both ids are long, so copying one to the other
     * needs no cast.
     */
    private long locationSceneId;
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLocationSceneId() {
        return locationSceneId;
    }

    public void setLocationSceneId(long locationSceneId) {
        this.locationSceneId = locationSceneId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
