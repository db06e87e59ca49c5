/*
 * Role milestones; getEventName gives the string, such as levelUp, that
 * OrionHelper.reportRoleEvent sends as the event kind.
 */
package com.lanrelor.reunion.core.constant;

public enum RoleEvent {
    CREATE_ROLE("createRole"),
    ENTER_SERVER("enterServer"),
    LEVEL_UP("levelUp");

    private final String eventName;

    RoleEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
