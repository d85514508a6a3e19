/*
 * greenDAO entity for one auto scene row: a name plus two int columns, type and enable, which
 * AutoSceneDao stores NOT NULL.
 */
package com.sylanor.serialportapi.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AutoScene {
    /**
     * Null until the row is inserted; the DAO then sets the row id that SQLite assigned.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private int type;
    private int enable;

    public AutoScene() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEnable() {
        return this.enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

}
