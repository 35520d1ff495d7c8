/*
 * Kinds of servant origin with their serialized names; parsing is case-insensitive, and a null or
 * unrecognised name maps to PLAYER.
 */
package com.solmero.servant.entity;

import java.util.Locale;

public enum OriginType {
	PLAYER("player");

	private final String serializedName;

	OriginType(String serializedName) {
		this.serializedName = serializedName;
	}

	public String serializedName() {
		return serializedName;
	}

	public static OriginType fromSerializedName(String value) {
		if (value == null) return PLAYER;
		String normalized = value.toLowerCase(Locale.ROOT);
		for (OriginType originType : values()) if (originType.serializedName.equals(normalized)) return originType;
		return PLAYER;
	}
}
