package com.ixdelor.sdk.scene;

/**
 * Told each time an action's send state changes.
 */
public interface ActionListener {
    void onActionStateChange(ActionData action);
}
