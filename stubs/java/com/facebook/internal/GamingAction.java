// Stand-in for the Facebook SDK's gaming dialog actions; b() is the action's raw value.
package com.facebook.internal;

public enum GamingAction {
    CONTEXT_CHOOSE("context_choose"),
    JOIN_TOURNAMENT("join_tournament");

    private final String rawValue;

    GamingAction(String rawValue) {
        this.rawValue = rawValue;
    }

    public String b() {
        return rawValue;
    }
}
