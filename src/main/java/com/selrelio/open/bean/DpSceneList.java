/*
 * Wraps a list of scene entries, each a LinkSceneBean of six Strings, under the inherited DpResult
 * fields, and builds the whole from JSON text with the inherited gson.
 */
package com.selrelio.open.bean;

import com.google.gson.JsonSyntaxException;
import com.selrelio.open.DpResult;

import java.util.ArrayList;

public class DpSceneList extends DpResult {

    /**
     * Has no initializer, unlike the content lists in DpEquipmentList and DpHardWareList, so it is
     * null when the JSON lacks content or parsing fails.
     */
    private ArrayList<LinkSceneBean> content;

    public ArrayList<LinkSceneBean> getContent() {
        return content;
    }

    public void setContent(ArrayList<LinkSceneBean> content) {
        this.content = content;
    }

    /**
     * On a syntax error it prints the trace and returns a fresh instance whose content is null.
     */
    public static DpSceneList parse(String json) {
        DpSceneList dpscene = new DpSceneList();

        try {
            dpscene = gson.fromJson(json, DpSceneList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return dpscene;
    }

    /**
     * Static, so an instance can be created without a DpSceneList.
     */
    public static class LinkSceneBean {
        private String scene_id;
        private String subtitle;
        /**
         * JSON binds to the field name equipment_no even though the accessors are getEquipmentNo
         * and setEquipmentNo; sceneNum is bound by that camel-case name, unlike scene_id.
         */
        private String equipment_no;
        private String title;
        private String ico_num;
        private String sceneNum;

        public String getScene_id() {
            return scene_id;
        }

        public void setScene_id(String scene_id) {
            this.scene_id = scene_id;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getEquipmentNo() {
            return equipment_no;
        }

        public void setEquipmentNo(String equipmentNo) {
            this.equipment_no = equipmentNo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIco_num() {
            return ico_num;
        }

        public void setIco_num(String ico_num) {
            this.ico_num = ico_num;
        }

        public String getSceneNum() {
            return sceneNum;
        }

        public void setSceneNum(String sceneNum) {
            this.sceneNum = sceneNum;
        }
    }
}
