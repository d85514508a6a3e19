/*
 * Device-list reply: a list with one entry per device, each holding its mac and status. Status is
 * kept as a string, as it appears in the reply.
 */
package com.bradavan.dtcloud.result;

import java.util.List;

/**
 * {"errcode":0,"data":[{"mac":"..","status":"1"}, ...]}
 */
public class UserDevicesResult extends BaseResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String mac;
        private String status;

        public String getMac() {
            return mac;
        }

        public String getStatus() {
            return status;
        }
    }
}
