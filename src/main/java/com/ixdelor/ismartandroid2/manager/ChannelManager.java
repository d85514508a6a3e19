/*
 * Keeps channel configuration records in one DAO obtained from DaoFactory and shares it through a
 * single lazily created instance. Lookups build filter strings of the form column=value and turn
 * any failure into an empty list, null or false. Add and update rethrow failures as
 * IllegalStateException.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.ChannelConfig;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.ArrayList;
import java.util.List;

public class ChannelManager {

    private static volatile ChannelManager mInstance;
    private DaoInterface<ChannelConfig> channelDao;

    private ChannelManager(Context context) {
        channelDao = DaoFactory.getDao(27, context);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. The context passed
     * on later calls is ignored because the DAO is bound only in the constructor.
     */
    public static ChannelManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ChannelManager.class) {
                if (mInstance == null) {
                    mInstance = new ChannelManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Writes the id returned by the insert back into the passed object, so callers can use it
     * right after adding.
     */
    public void add(ChannelConfig channelConfig) {
        try {
            int id = channelDao.insertItem(channelConfig);
            channelConfig.setId(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    public void update(ChannelConfig channelConfig) {
        try {
            channelDao.updateItem(channelConfig);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    public List<ChannelConfig> query() {
        try {
            return channelDao.getItemByFeiled(null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<ChannelConfig> query(int deviceId) {
        try {
            List<String> filed = new ArrayList<>();
            filed.add("deviceId=" + deviceId);
            return channelDao.getItemByFeiled(filed, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Both filters are joined with "and". When several rows match, only the first one the DAO
     * returns is given back, and null means none matched or the query threw.
     */
    public ChannelConfig query(int deviceId, int configId) {
        try {
            List<String> filed = new ArrayList<>();
            filed.add("deviceId=" + deviceId);
            filed.add("configId=" + configId);
            List<ChannelConfig> channelConfigs = channelDao.getItemByFeiled(filed, "and", null);
            if (channelConfigs.size() > 0) {
                return channelConfigs.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes no filter list to the delete, and returns false when the call throws.
     */
    public boolean delete() {
        try {
            return channelDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
