/*
 * Adds a display order to a scene and reaches its actions through the SceneManagerImp singleton
 * for the given context, so the object holds no action list itself.
 */
package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.SceneManagerImp;

import java.util.List;

/**
 * A stored scene and its display order; its actions are kept by SceneManagerImp.
 */
public class Scene extends SceneInfo {
    /**
     * Begins at -1 until setOrders is called.
     */
    private int orders = -1;

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public List<SceneAction> getActions(Context context) {
        // Looks up actions by getId, so the id must be set before this is called.
        return SceneManagerImp.getInstance(context).getSceneActionBySceneId(getId());
    }

    public void removeAction(Context context, SceneAction action, DataModifyHandler<SceneAction> handler) {
        // Passes this scene along with the action; the handler hears the result.
        SceneManagerImp.getInstance(context).deleteSceneActionById(this, action, handler);
    }
}
