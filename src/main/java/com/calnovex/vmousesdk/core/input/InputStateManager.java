package com.calnovex.vmousesdk.core.input;

/**
 * Whether an SDK activity is in front and takes input: set on resume, cleared on pause.
 */
public class InputStateManager {
    private static final InputStateManager instance = new InputStateManager();
    public boolean active;

    public static InputStateManager getInstance() {
        return instance;
    }

    public void start() {
        active = true;
    }
}
