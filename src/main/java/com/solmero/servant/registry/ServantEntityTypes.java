/*
 * Registers five entity types that all construct ServantEntity with the same size and tracking
 * settings and differ only in their registry ids. isPrisonerType and isAssistantType group them in
 * pairs, so callers can test a type without naming each holder. registerAttributes puts an
 * attribute set for each of the five types.
 */
package com.solmero.servant.registry;

import com.solmero.servant.Servant;
import com.solmero.servant.entity.ServantEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ServantEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "servant");

    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> SERVANT = ENTITY_TYPES.register(
            "servant",
            () -> servantType("servant")
    );

    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> PRISONER = ENTITY_TYPES.register(
            "prisoner",
            () -> servantType("prisoner")
    );

    /**
     * A second type with its own id, which isPrisonerType treats the same as PRISONER. ASSIST
     * pairs with ASSISTANT in the same way.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> PRISONNER = ENTITY_TYPES.register(
            "prisonner",
            () -> servantType("prisonner")
    );

    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> ASSISTANT = ENTITY_TYPES.register(
            "assistant",
            () -> servantType("assistant")
    );

    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> ASSIST = ENTITY_TYPES.register(
            "assist",
            () -> servantType("assist")
    );

    private ServantEntityTypes() {
    }

    /**
     * All five types share these settings: ServantEntity::new as the factory, the creature
     * category, a 0.6 by 1.95 hitbox, a tracking range of 10 chunks and position updates every 3
     * ticks. The build argument is the namespaced id string from Servant.id.
     */
    private static EntityType<ServantEntity> servantType(String name) {
        return EntityType.Builder.of(ServantEntity::new, MobCategory.CREATURE)
                .sized(0.6F, 1.95F)
                .clientTrackingRange(10)
                .updateInterval(3)
                .build(Servant.id(name).toString());
    }

    /**
     * Compares by identity against the registered instances, so it needs registration to have run.
     * SERVANT, ASSISTANT and ASSIST all return false.
     */
    public static boolean isPrisonerType(EntityType<?> entityType) {
        return entityType == PRISONER.get() || entityType == PRISONNER.get();
    }

    public static boolean isAssistantType(EntityType<?> entityType) {
        return entityType == ASSISTANT.get() || entityType == ASSIST.get();
    }

    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }

    /**
     * Each put builds a fresh attribute set from createServantAttributes. A type added above
     * without a matching put here would have no attributes registered.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(SERVANT.get(), ServantEntity.createServantAttributes().build());
        event.put(PRISONER.get(), ServantEntity.createServantAttributes().build());
        event.put(PRISONNER.get(), ServantEntity.createServantAttributes().build());
        event.put(ASSISTANT.get(), ServantEntity.createServantAttributes().build());
        event.put(ASSIST.get(), ServantEntity.createServantAttributes().build());
    }
}
