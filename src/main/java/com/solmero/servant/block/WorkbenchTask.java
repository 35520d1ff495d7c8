/*
 * Lists the jobs a workbench can run. fromSerializedName turns a stored string back into a task,
 * lowercasing it with Locale.ROOT so "Miner" matches MINER, and falls back to NONE for null or
 * unrecognised values.
 */
package com.solmero.servant.block;

import java.util.Locale;

public enum WorkbenchTask {
    NONE("none"),
    FARMER("farmer"),
    LUMBERJACK("lumberjack"),
    MINER("miner");

    private final String serializedName;

    WorkbenchTask(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }

    public static WorkbenchTask fromSerializedName(String value) {
        if (value == null) {
            return NONE;
        }
        String normalized = value.toLowerCase(Locale.ROOT);
        for (WorkbenchTask task : values()) {
            if (task.serializedName.equals(normalized)) {
                return task;
            }
        }
        return NONE;
    }
}
