/*
 * Drives servant orders end to end through the scripted host: each test runs verb strings, reads
 * entity state back by id, and asserts on positions, dimensions and render output. Servants are
 * fetched by name from the player's server level, zombies are summoned by parsing the id out of
 * the summon reply, and gear is equipped through the same screen clicks a player makes. Distances
 * to home are measured from the bottom centre of the home block, so tolerances such as 1.5 are
 * blocks from that point.
 */
package com.solmero.servant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmero.servant.entity.ServantEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class OrdersTest extends HostTestBase {
    /**
     * Looks the servant up by the id the host resolves for the name; the cast fails if that id
     * belongs to another entity type.
     */
    private ServantEntity servant(String name) {
        return (ServantEntity) host.player.serverLevel().getEntity(idOf(name));
    }

    private int summon(String at) {
        String line = run("summon minecraft:zombie " + at);
        // The reply holds a one-character prefix and then the id, so skipping the first character
        // and stopping at the first space turns a reply that starts "#57 " into 57.
        return Integer.parseInt(line.substring(1, line.indexOf(' ')));
    }

    // Equips through the management screen, as a player would.
    private void equip(ServantEntity servant, String item) {
        // A sneaking interaction opens the management screen rather than the inventory. The item
        // is given to the main hand before Equip is clicked, and sneaking is switched off so that
        // later interactions open the inventory screen again.
        run("sneak on", "interact " + servant.getId(), "give " + item, "click Equip", "close", "sneak off");
    }

    private static double fromHome(ServantEntity servant) {
        // The home block (3, 64, 3), for example, is measured from the point (3.5, 64, 3.5).
        return servant.position().distanceTo(Vec3.atBottomCenterOf(servant.getHomePos()));
    }

    /**
     * Checks follow, stay and guard in turn on one servant. Under follow it ends within 3 blocks
     * of the owner. Under stay it comes back within 1.5 blocks of home after being moved 6 blocks
     * west. Under guard, with a sword, it kills a zombie 6 blocks from the owner within 400 ticks
     * and is back home afterwards.
     */
    @Test
    void followStayAndGuardInTheWorld() {
        run("/servant spawn Bob", "tp 20 64 0", "tick 100");
        ServantEntity bob = servant("Bob");
        assertTrue(bob.distanceTo(host.player) <= 3.0F, entity(bob.getId()));
        run("/servant stay", "tp 40 64 0");
        // moveTo places it directly, with no pathing, so coming back within 1.5 blocks rests on
        // the stay behaviour.
        bob.moveTo(bob.getX() - 6, 64, 0, 0, 0); // pushed off its home
        run("tick 100");
        assertTrue(fromHome(bob) <= 1.5, entity(bob.getId()));
        run("tp 17 64 3");
        equip(bob, "minecraft:iron_sword");
        run("/servant guard");
        int zombie = summon("23 64 0");
        run("tick 400");
        assertEquals("gone", entity(zombie));
        assertTrue(fromHome(bob) <= 1.5, entity(bob.getId()));
    }

    /**
     * Followers and the assistant travel with their owner. A servant told to stay, and another
     * player's servant, remain in the overworld.
     */
    @Test
    void followersGoAlongToTheNether() {
        run("/servant spawn Bob", "tp 3 64 0", "/servant spawn Stan", "/servant stay",
                "give servant:servant_spawn_egg", "use 6 63 3", "give servant:reinforced_seal");
        // Eve joins and spawns her own servant, then the acting player switches back to Dev, who
        // travels. Bob and the assistant are both expected on (1.5, 64, 0.5) in the Nether.
        run("interact " + idOf("PRISONER"), "join Eve", "tp 0 64 5", "/servant spawn Eves", "as Dev", "tp 0 64 0", "travel minecraft:the_nether");
        ServantEntity bob = servant("Bob"), assistant = servant("ASSISTANT");
        for (ServantEntity follower : List.of(bob, assistant)) {
            assertEquals(Level.NETHER, follower.level().dimension());
            assertEquals(new Vec3(1.5, 64, 0.5), follower.position());
        }
        // Listed from Eve's side in the overworld, Stan and Eves must still be present and Bob
        // must be gone.
        String overworld = run("as Eve", "entities");
        assertTrue(overworld.contains("\"Stan\"") && overworld.contains("\"Eves\"") && !overworld.contains("\"Bob\""), overworld);
    }

    /**
     * The texture follows the current role. A prisoner gets its own texture, a guard gets a
     * variant chosen by weapon (melee 0 to 6, ranged 0 to 3), the assistant texture shows under a
     * follow order, and farmer and miner come from the workbench task.
     */
    @Test
    void rendererDrawsTheRoleAndGear() {
        run("give servant:servant_spawn_egg", "use 3 63 0");
        ServantEntity bob = servant("PRISONER");
        assertTrue(entity(bob.getId()).endsWith("texture=servant:textures/entity/prisoner.png"));
        run("give servant:seal", "interact " + bob.getId());
        equip(bob, "minecraft:iron_chestplate");
        equip(bob, "minecraft:iron_sword");
        run("/servant guard");
        List<String> drawn = Minecraft.getInstance().getEntityRenderDispatcher().draw(bob);
        // Dropping the first 8 characters of the first draw line leaves the texture path, which
        // the model line checked next must repeat.
        String texture = drawn.get(0).substring(8);
        assertTrue(texture.matches("servant:textures/entity/guard_melee_[0-6]\\.png"), texture);
        assertEquals(List.of("model minecraft:player_slim#main slim texture " + texture + " scale 0.9375",
                "armour chest minecraft:iron_chestplate on minecraft:player_slim#outer_armor",
                "held mainhand minecraft:iron_sword"), drawn.subList(1, drawn.size()));
        equip(bob, "minecraft:crossbow");
        assertTrue(entity(bob.getId()).matches(".*texture=servant:textures/entity/guard_ranged_[0-3]\\.png"));
        run("/servant follow");
        assertTrue(entity(bob.getId()).endsWith("texture=servant:textures/entity/assistant.png"));
        // The workbench is used at 0 63 3 and so sits at 0 64 3, which is then used to open its
        // screen and assign the servant. A tick passes before the texture is checked.
        run("give servant:servant_workbench", "use 0 63 3", "use 0 64 3", "click Assign", "tick");
        assertTrue(entity(bob.getId()).endsWith("texture=servant:textures/entity/farmer.png"));
        // Two Task clicks move the bench from Farmer to Miner before Apply.
        run("click Task", "click Task", "click Apply", "tick");
        assertTrue(entity(bob.getId()).endsWith("texture=servant:textures/entity/miner.png"));
    }

    /**
     * Follow has a 3-block threshold. With the owner 2.9 blocks away the servant stays at the
     * origin, at 3.2 it starts moving, and after a 30-block chase it settles between 2.5 and 3
     * blocks away. The prisoner keeps its egg spot, (0.5, 64, 5.5), the centre above the block
     * used at 0 63 5.
     */
    @Test
    void followKeepsThreeBlocksAndPrisonersStay() {
        run("/servant spawn Bob", "give servant:servant_spawn_egg", "use 0 63 5", "tp 2.9 64 0", "tick 20");
        ServantEntity bob = servant("Bob"), prisoner = servant("PRISONER");
        assertEquals(new Vec3(0, 64, 0), bob.position());
        run("tp 3.2 64 0", "tick 5");
        assertTrue(bob.getX() > 0, entity(bob.getId()));
        run("tp 30 64 0", "tick 200");
        assertTrue(bob.distanceTo(host.player) <= 3.0F && bob.distanceTo(host.player) > 2.5F, entity(bob.getId()));
        assertEquals(new Vec3(0.5, 64, 5.5), prisoner.position());
    }

    /**
     * The guard radius falls between the two zombies' distances from Bob's spawn point at the
     * origin. The zombie 12 blocks away is shot; the one at 14 64 14, about 19.8 away, is left
     * alone.
     */
    @Test
    void guardShootsFromAfarWithABowAndKeepsToItsRadius() {
        run("/servant spawn Bob");
        ServantEntity bob = servant("Bob");
        equip(bob, "minecraft:bow");
        run("/servant guard", "tp 100 64 100");
        int outside = summon("14 64 14"), inside = summon("12 64 0");
        boolean arrows = false;
        double farthest = 0;
        // Samples every 5 ticks for up to 80 rounds (400 ticks) and stops early once the near
        // zombie is gone. Arrows must show up in some sample, and the farthest sampled distance
        // from home must stay under 4.
        for (int i = 0; i < 80 && !entity(inside).equals("gone"); i++) {
            arrows |= run("tick 5", "entities").contains("minecraft:arrow");
            farthest = Math.max(farthest, fromHome(bob));
        }
        assertEquals("gone", entity(inside));
        assertTrue(arrows && farthest < 4, "kept within " + farthest);
        run("tick 100");
        // 100 ticks later the far zombie is still alive and Bob is back within 1.5 blocks of home.
        assertTrue(entity(outside).contains("Zombie") && fromHome(bob) <= 1.5, entity(bob.getId()));
    }

    @Test
    void travelDropsAMismatchedTripAndFallsBackToTheOwnersSpot() {
        run("/servant spawn Bob");
        ServantEntity bob = servant("Bob");
        // A travel event toward the dimension the player is already in, followed by two
        // changed-dimension events with no real move, must leave Bob in the world.
        NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(host.player, Level.OVERWORLD));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(host.player, Level.OVERWORLD, Level.NETHER));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(host.player, Level.OVERWORLD, Level.NETHER));
        assertFalse(bob.isRemoved());
        // Stone at 1 65 0 in the Nether sits over the spot (1.5, 64, 0.5), so after the second
        // arrival Bob is expected at (-0.5, 64, 0.5) instead.
        run("travel minecraft:the_nether", "setblock 1 65 0 minecraft:stone", "travel minecraft:overworld", "travel minecraft:the_nether");
        assertEquals(new Vec3(-0.5, 64, 0.5), servant("Bob").position());
        // When the owner stands at 0 70 0 before travelling, Bob is expected to arrive on exactly
        // those coordinates.
        run("tp 0 70 0", "travel minecraft:overworld");
        assertEquals(new Vec3(0, 70, 0), servant("Bob").position());
    }
}
