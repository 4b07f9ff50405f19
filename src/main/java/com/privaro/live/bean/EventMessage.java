package com.privaro.live.bean;

/**
 * An EventBus message naming what happened (login change, pay result); EventBusHelper dispatches
 * it by its action.
 */
public class EventMessage {

    private final String action;

    private EventMessage(String action) {
        this.action = action;
    }

    public static EventMessage getInstance(String action) {
        return new EventMessage(action);
    }

    public String getAction() {
        return action;
    }
}
