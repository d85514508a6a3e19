/*
 * Gives the voice box read access to scenes by passing each call to SceneManagerImp.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.Scene;

import java.util.List;

/**
 * The scene queries of the voice box, answered from SceneManagerImp.
 */
public class SceneManager {
    private final SceneManagerImp imp;

    private SceneManager(SceneManagerImp imp) {
        this.imp = imp;
    }

    /**
     * A new wrapper on each call; the state is in the SceneManagerImp it wraps.
     */
    public static SceneManager getInstance(Context context) {
        return new SceneManager(SceneManagerImp.getInstance(context));
    }

    public List<Scene> getScenes() {
        return imp.getAllSceneSortByOrder();
    }

    public Scene getSceneById(int id) {
        return imp.getSceneById(id);
    }

    /**
     * Exceptions from the reload reach the caller.
     */
    public void reInitData() throws Exception {
        imp.reInitData();
    }
}
