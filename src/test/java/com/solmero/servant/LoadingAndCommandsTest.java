/*
 * Checks what the mod registers when it loads and how the /servant console commands behave. BLOCKS
 * begins with the three workbench ids and gains one mining-deposit id per MiningDepositType, and
 * the same list drives the registry check and the expected creative tab order. Loot tables are
 * rolled many times with a fixed seed to see where seals appear. Command tests read the console
 * reply and the entities listing.
 */
package com.solmero.servant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmero.servant.block.MiningDepositType;
import com.solmero.servant.registry.ServantItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

import org.junit.jupiter.api.Test;

class LoadingAndCommandsTest extends HostTestBase {
    /**
     * The list is a mutable ArrayList because the static block appends the deposit ids after it is
     * built.
     */
    private static final List<String> BLOCKS = new ArrayList<>(List.of("servant_workbench", "advanced_servant_workbench", "ultimate_servant_workbench"));

    static {
        // Each id is the type's serialized name plus "_mining_deposit", in the enum's order.
        for (MiningDepositType type : MiningDepositType.values()) BLOCKS.add(type.serializedName() + "_mining_deposit");
    }

    @Test
    void modRegistersItsContentOnLoad() {
        // The count is 13, three workbenches plus one id per mining deposit type, so it changes
        // whenever a deposit type is added or removed.
        assertEquals(13, BLOCKS.size());
        for (String block : BLOCKS) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(Servant.id(block)), block);
            assertTrue(BuiltInRegistries.ITEM.containsKey(Servant.id(block)), block);
        }
        for (String item : List.of("seal", "servant_seal", "reinforced_seal", "servant_wand", "servant_spawn_egg")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(Servant.id(item)), item);
        }
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(Servant.id("servant_workbench")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(Servant.id("mining_deposit")));
        assertTrue(BuiltInRegistries.MENU.containsKey(Servant.id("servant_inventory")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(Servant.id("main")));
        // Each listed entity type must create a living entity with 20 max health and have a
        // renderer. Creation itself fails for a type whose attributes were not registered.
        for (String type : List.of("servant", "prisoner", "prisonner", "assistant", "assist")) {
            var entityType = BuiltInRegistries.ENTITY_TYPE.get(Servant.id(type));
            // A living entity type without attributes could not be created.
            var entity = (LivingEntity) entityType.create(host.server.overworld());
            assertEquals(20.0F, entity.getMaxHealth());
            assertNotNull(Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity), type);
        }
        assertTrue(PlayerInventoryProvider.get().getPlayerInventoryHandler("servant_backpack").isPresent());
    }

    @Test
    void creativeTabListsItsEntriesInOrder() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(Servant.id("main"));
        // buildContents fills the tab for these display parameters, and getDisplayItems is read
        // only after it runs.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, host.server.registryAccess()));
        List<String> expected = new ArrayList<>(BLOCKS);
        // The tab lists the blocks first, then the wand, seal, reinforced seal and spawn egg.
        // servant_seal is registered but absent from the tab.
        expected.addAll(List.of("servant_wand", "seal", "reinforced_seal", "servant_spawn_egg"));
        assertEquals(expected.stream().map(id -> "servant:" + id).toList(),
                tab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList());
        assertTrue(tab.getIconItem().is(ServantItems.SERVANT_WAND.get()));
    }

    @Test
    void sealPoolIsAddedToTheListedChestsOnly() {
        List<String> listed = List.of("ancient_city", "bastion_treasure", "end_city_treasure", "woodland_mansion", "stronghold_library",
                "stronghold_crossing", "nether_bridge", "trial_chambers/reward_unique", "trial_chambers/reward_ominous_unique");
        // A fixed seed makes the 2000 rolls per table repeat the same results on every run.
        RandomSource random = RandomSource.create(7L);
        for (var key : BuiltInLootTables.all()) {
            LootTable table = host.server.reloadableRegistries().getLootTable(key);
            int seals = 0;
            for (int roll = 0; roll < 2000; roll++) {
                for (ItemStack stack : table.getRandomItems(random)) if (stack.is(ServantItems.SEAL.get())) seals += stack.getCount();
            }
            // Every path loses its first seven characters, the length of "chests/", so
            // "chests/ancient_city" becomes "ancient_city". Listed tables must give between 21 and
            // 399 seals and every other table none.
            boolean isListed = listed.contains(key.location().getPath().substring("chests/".length()));
            assertTrue(isListed ? seals > 20 && seals < 400 : seals == 0, key + " gave " + seals);
        }
    }

    @Test
    void spawnEggMakesAnUnownedPrisoner() {
        // Using the egg on block 3,63,3 places the servant at the centre of the block above,
        // 3.5,64,3.5, as an unowned prisoner.
        assertTrue(run("give servant:servant_spawn_egg", "use 3 63 3").contains("CONSUME"));
        assertTrue(run("entities").contains("servant:servant 3.50 64.00 3.50 \"Servant\" order=PRISONER owner=none"));
    }

    @Test
    void spawnCommandMakesAnOwnedFollowerWithACappedName() {
        assertEquals("Spawned Servant 'Bob'.\n", run("/servant spawn Bob"));
        assertTrue(run("entities").contains("\"Bob\" order=FOLLOW owner=Dev"));
        // A 40-character name is cut to its first 32 characters.
        assertEquals("Spawned Servant '" + "x".repeat(32) + "'.\n", run("/servant spawn " + "x".repeat(40)));
    }

    @Test
    void orderCommandsActOnTheNearestOwnedServant() {
        run("/servant spawn Bob");
        assertEquals("Servant 'Bob' order set to STAY.\n", run("/servant stay"));
        assertTrue(run("entities").contains("\"Bob\" order=STAY"));
        assertEquals("Servant 'Bob' order set to GUARD.\n", run("/servant guard"));
        assertEquals("Servant 'Bob' order set to FOLLOW.\n", run("/servant follow"));
        // Only the last reply line is compared, since joining and switching players print lines of
        // their own.
        assertEquals("No owned Servant found nearby.\n", run("join Eve", "as Eve", "/servant stay").lines().reduce((a, b) -> b).orElse("") + "\n");
        // The search box reaches 32 blocks past the player.
        assertTrue(run("as Dev", "tp 40 64 0", "/servant stay").contains("No owned Servant found nearby."));
        int bob = idOf("\"Bob\"");
        // Back at the origin, binding Bob with the reinforced seal sets his order to ASSISTANT,
        // and order commands then refuse to change it.
        run("tp 0 64 0", "give servant:reinforced_seal", "interact " + bob);
        assertTrue(entity(bob).contains("order=ASSISTANT"));
        assertTrue(run("/servant stay").contains("An assistant's order cannot be changed."));
        assertTrue(entity(bob).contains("order=ASSISTANT"));
    }

    @Test
    void renameCommandRenamesTheNearestOwnedServant() {
        run("/servant spawn Bob");
        // The rename takes the rest of the command, spaces included, as the new name.
        assertEquals("Renamed Servant to 'Alfred the Great'.\n", run("/servant rename Alfred the Great"));
        assertTrue(run("entities").contains("\"Alfred the Great\" order=FOLLOW"));
    }
}
