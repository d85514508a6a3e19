package com.ixdelor.sdk.scene;

/**
 * The actions of the scene a SceneRunner runs.
 */
public interface SceneAdapter {
    int getActionCount();

    ActionData getActionData(int index);
}
