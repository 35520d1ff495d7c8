/*
 * Lists the actions a workbench payload can name and maps their names back to constants.
 */
package com.solmero.servant.network;

import java.util.Locale;

public enum WorkbenchAction {
    ASSIGN_NEAREST,
    APPLY_SETTINGS,
    UNASSIGN,
    RECALL,
    TOGGLE_ACTIVE,
    SET_TASK_FARMER;

    /**
     * Matching ignores case, so "recall" yields RECALL. Null or unknown names fall back to
     * ASSIGN_NEAREST.
     */
    public static WorkbenchAction fromSerializedName(String value) {
        if (value == null) {
            return ASSIGN_NEAREST;
        }
        try {
            return WorkbenchAction.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return ASSIGN_NEAREST;
        }
    }
}
