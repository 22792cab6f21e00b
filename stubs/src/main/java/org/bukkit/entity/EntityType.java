// Stand-in for the Paper server: the kinds of entity, each with its interface.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND(ArmorStand.class), BLOCK_DISPLAY(BlockDisplay.class), ITEM_DISPLAY(ItemDisplay.class), PLAYER(Player.class),
    ZOMBIE(Zombie.class), ITEM(Item.class), SKELETON(Skeleton.class), CREEPER(Creeper.class), CAVE_SPIDER(CaveSpider.class),
    SHULKER(Shulker.class), BAT(Bat.class), RABBIT(Rabbit.class), WOLF(Wolf.class), ARROW(Arrow.class), FIREBALL(Fireball.class),
    TNT(TNTPrimed.class), EVOKER_FANGS(EvokerFangs.class), LIGHTNING_BOLT(LightningStrike.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    /** The type whose interface is the one given. */
    public static EntityType of(Class<? extends Entity> kind) {
        // Paper's EntityType has no lookup by class; the match here is exact, so a supertype such
        // as Monster.class throws.
        for (EntityType type : values()) {
            if (type.entityClass == kind) {
                return type;
            }
        }
        throw new IllegalArgumentException("No entity type for " + kind);
    }
}
