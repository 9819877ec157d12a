/*
 * Lists the three upgrade kinds, each with a lowercase id used in config paths and matched against
 * command arguments.
 */
package com.calbetor.furnaceupgrades;

public enum UpgradeType {
    SPEED("speed"),
    EFFICIENCY("efficiency"),
    FUEL("fuel");

    private final String id;

    UpgradeType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Matches ids case-insensitively, so "Speed" finds SPEED; unknown or null input returns null.
     */
    public static UpgradeType fromArg(String arg) {
        if (arg == null) {
            return null;
        }

        for (UpgradeType type : values()) {
            if (type.id.equalsIgnoreCase(arg)) {
                return type;
            }
        }
        return null;
    }
}
