package com.ixdelor.ismartandroid2.listener;

import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;

/**
 * Told of every change SceneManagerImp makes to scenes and their actions.
 */
public interface SceneManagerListener {
    void didAddScene(Scene scene);

    void didUpdateScene(Scene scene);

    void didRemoveScene(Scene scene);

    void didAddSceneAction(Scene scene, SceneAction action);

    void didRemoveSceneAction(Scene scene, SceneAction action);
}
