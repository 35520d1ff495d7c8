package com.solmero.servant.block;

/**
 * Workbench tiers, each giving a serialized name, a worker limit and a maximum work radius. For
 * example, BASIC allows 1 worker within radius 16, while ULTIMATE allows 5 workers within radius
 * 64.
 */
public enum ServantWorkbenchTier {
    BASIC("basic", 1, 16),
    ADVANCED("advanced", 2, 32),
    ULTIMATE("ultimate", 5, 64);

    private final String serializedName;
    private final int maxWorkers;
    private final int maxWorkRadius;

    ServantWorkbenchTier(String serializedName, int maxWorkers, int maxWorkRadius) {
        this.serializedName = serializedName;
        this.maxWorkers = maxWorkers;
        this.maxWorkRadius = maxWorkRadius;
    }

    public String serializedName() {
        return serializedName;
    }

    public int maxWorkers() {
        return maxWorkers;
    }

    public int maxWorkRadius() {
        return maxWorkRadius;
    }
}
