/*
 * Persists which servants are registered as assistants and which owner each belongs to. The data
 * lives once per server in the overworld's data storage, so every dimension sees the same records.
 * Two maps are kept in step: servant to owner, and owner to the set of servants. putAssistant and
 * unregisterAssistant update both maps and drop owner sets that become empty, so a servant is
 * listed under at most one owner. save writes only the servant-to-owner map, and load rebuilds
 * both maps through putAssistant without marking the data dirty.
 */
package com.solmero.servant.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class ServantOwnershipData extends SavedData {
	private static final String DATA_NAME = "servant_ownership";
	private static final String TAG_ASSISTANTS = "assistants";
	private static final String TAG_SERVANT_UUID = "servantUuid";
	private static final String TAG_OWNER_UUID = "ownerUuid";

	/**
	 * Authoritative mapping; it is the only map written by save.
	 */
	private final Map<UUID, UUID> assistantOwnersByServant = new HashMap<>();
	/**
	 * Reverse index derived from assistantOwnersByServant, used for per-owner queries.
	 */
	private final Map<UUID, Set<UUID>> assistantsByOwner = new HashMap<>();

	/**
	 * Whatever level is passed, the data always comes from the overworld, so all dimensions share
	 * one instance.
	 */
	public static ServantOwnershipData get(ServerLevel level) {
		return level.getServer()
			.overworld()
			.getDataStorage()
			.computeIfAbsent(new SavedData.Factory<>(ServantOwnershipData::new, ServantOwnershipData::load), DATA_NAME);
	}

	private static ServantOwnershipData load(CompoundTag tag, HolderLookup.Provider registries) {
		ServantOwnershipData data = new ServantOwnershipData();
		ListTag assistants = tag.getList(TAG_ASSISTANTS, Tag.TAG_COMPOUND);
		for (int index = 0; index < assistants.size(); index++) {
			CompoundTag entry = assistants.getCompound(index);
			// A missing key reads as an empty string, so entries with missing, blank or malformed
			// UUIDs are skipped rather than failing the load.
			Optional<UUID> servantUuid = parseUuid(entry.getString(TAG_SERVANT_UUID));
			Optional<UUID> ownerUuid = parseUuid(entry.getString(TAG_OWNER_UUID));
			// Not marked dirty because rebuilding from saved data changes nothing that needs
			// writing back.
			if (servantUuid.isPresent() && ownerUuid.isPresent()) data.putAssistant(ownerUuid.get(), servantUuid.get(), false);
		}
		return data;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		ListTag assistants = new ListTag();
		for (Map.Entry<UUID, UUID> entry : assistantOwnersByServant.entrySet()) {
			CompoundTag assistant = new CompoundTag();
			assistant.putString(TAG_SERVANT_UUID, entry.getKey().toString());
			assistant.putString(TAG_OWNER_UUID, entry.getValue().toString());
			assistants.add(assistant);
		}
		tag.put(TAG_ASSISTANTS, assistants);
		return tag;
	}

	/**
	 * Returns true if the owner has any assistant other than the excluded one. For example, an
	 * owner with {A} and excluded A gives false, while {A, B} with excluded A gives true.
	 */
	public boolean ownerHasAssistant(UUID ownerUuid, UUID excludedServantUuid) {
		Set<UUID> assistants = assistantsByOwner.get(ownerUuid);
		if (assistants == null || assistants.isEmpty()) return false;
		for (UUID servantUuid : assistants) if (!servantUuid.equals(excludedServantUuid)) return true;
		return false;
	}

	public void registerAssistant(UUID ownerUuid, UUID servantUuid) {
		putAssistant(ownerUuid, servantUuid, true);
	}

	/**
	 * Removing a servant that was never registered returns early without marking the data dirty.
	 */
	public void unregisterAssistant(UUID servantUuid) {
		UUID previousOwner = assistantOwnersByServant.remove(servantUuid);
		if (previousOwner == null) return;
		Set<UUID> assistants = assistantsByOwner.get(previousOwner);
		if (assistants != null) {
			assistants.remove(servantUuid);
			if (assistants.isEmpty()) assistantsByOwner.remove(previousOwner);
		}
		setDirty();
	}

	/**
	 * Null ids are ignored. Moving servant S from owner O1 to O2 removes S from O1's set and
	 * deletes that set if it empties. Re-registering with the same owner leaves both maps
	 * unchanged.
	 */
	private void putAssistant(UUID ownerUuid, UUID servantUuid, boolean markDirty) {
		if (ownerUuid == null || servantUuid == null) return;
		UUID previousOwner = assistantOwnersByServant.put(servantUuid, ownerUuid);
		if (previousOwner != null && !previousOwner.equals(ownerUuid)) {
			Set<UUID> previousAssistants = assistantsByOwner.get(previousOwner);
			if (previousAssistants != null) {
				previousAssistants.remove(servantUuid);
				if (previousAssistants.isEmpty()) assistantsByOwner.remove(previousOwner);
			}
		}
		assistantsByOwner.computeIfAbsent(ownerUuid, ignored -> new HashSet<>()).add(servantUuid);
		if (markDirty) setDirty();
	}

	private static Optional<UUID> parseUuid(String value) {
		// Null or blank input and strings UUID.fromString rejects all become Optional.empty().
		if (value == null || value.isBlank()) return Optional.empty();
		try {
			return Optional.of(UUID.fromString(value));
		} catch (IllegalArgumentException exception) {
			return Optional.empty();
		}
	}
}
