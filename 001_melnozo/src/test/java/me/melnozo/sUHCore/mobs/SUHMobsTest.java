/*
 * Tests the plugin's custom mobs on one shared simulated server. The setup writes mobs.json with a
 * zombieThrower entry copied from the zombie defaults but with spawn_prob 100 and health 40, plus
 * a deaths file that lists Alex. It then starts the plugin and joins Steve as admin. Most tests
 * summon a mob with /suhcore summon and fire damage, death, spawn or interact events straight
 * through the plugin manager, then check tags, attributes, effects, drops, entities and the
 * messages Steve received. The tests run in no fixed order and share Steve's inventory, place,
 * effects and message list, so some put things back and some use a newly joined player instead.
 */
package me.melnozo.sUHCore.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import io.papermc.paper.datacomponent.DataComponentTypes;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.mobs.modMobs.EntityAttributes;
import me.melnozo.sUHCore.mobs.modMobs.MobAttributes;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FSpecial;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialAbilities;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialDefense;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialPasive;

import net.kyori.adventure.key.Key;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Shulker;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffectType;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SUHMobsTest {
    @TempDir
    static Path dir;
    static Server server;
    static World world;
    static Player steve;

    @BeforeAll
    static void start() throws Exception {
        // The admin has edited mobs.json: zombie throwers replace every natural zombie, with 40 health.
        Path mobs = dir.resolve("SUHCore/config/mobs.json");
        Files.createDirectories(mobs.getParent());
        // Parsed from the defaults' text so the two puts land on a new object; the spawn test
        // expects its natural zombie to become a thrower with 40 health.
        JSONObject thrower = new JSONObject(EntityAttributes.ZOMBIE.getJson().toString()).put("spawn_prob", 100).put("health", 40);
        Files.writeString(mobs, new JSONObject().put("zombieThrower", thrower).toString());
        // Alex died earlier, so the revive menu has someone to show.
        Files.createDirectories(dir.resolve("SUHCore/muertes"));
        // nameUUIDFromBytes of "OfflinePlayer:Alex" is the id an offline-mode server gives the
        // name Alex, so the file and getOfflinePlayer below refer to the same player.
        Files.writeString(dir.resolve("SUHCore/muertes/users.json"), "{\"muertos\":[\"" + UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes()) + "\"]}");
        server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        world = server.getWorld("world");
        server.getOfflinePlayer("Alex");
        steve = BehindGate.join(server, "Steve", "suhc.admin");
        server.dispatchCommand(steve, "suhf66 itsme");
    }

    /** The mob an admin summons at Steve's feet with /suhcore summon. */
    static <T extends Entity> T summon(String args, Class<T> kind) {
        server.dispatchCommand(steve, "suhcore summon " + args);
        // One tick lets the summon finish; the mob is then taken as the newest entity in the
        // world's list, so the cast fails if anything else spawned after it.
        server.tick();
        List<Entity> all = world.getEntities();
        return kind.cast(all.get(all.size() - 1));
    }

    static EntityDamageByEntityEvent hit(Entity damager, Entity victim) {
        // Returned so callers can check whether a handler cancelled the hit.
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, DamageCause.ENTITY_ATTACK);
        server.getPluginManager().callEvent(event);
        return event;
    }

    static void shoot(LivingEntity shooter, Entity victim) {
        // The arrow never flies: it is spawned at the shooter and given him as shooter, so the
        // handler can tell which skeleton shot, and the damage is then fired directly.
        Arrow arrow = world.spawn(shooter.getLocation(), Arrow.class);
        arrow.setShooter(shooter);
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(arrow, victim, DamageCause.PROJECTILE));
    }

    static List<String> messages() {
        // Steve's list grows across all tests, so checks use contains or the last entry.
        return EntityState.of(steve).messages;
    }

    @Test
    void naturalSpawnBecomesTheFileMobByItsProbabilityAndThrowsFireballs() {
        Zombie zombie = world.spawn(new Location(world, 20, 64, 20), Zombie.class);
        Creeper creeper = world.spawn(new Location(world, 30, 64, 30), Creeper.class);
        // Both are fired as natural spawns; only the zombie has an entry in mobs.json, so the
        // creeper keeps no tags.
        server.getPluginManager().callEvent(new CreatureSpawnEvent(zombie, CreatureSpawnEvent.SpawnReason.NATURAL));
        server.getPluginManager().callEvent(new CreatureSpawnEvent(creeper, CreatureSpawnEvent.SpawnReason.NATURAL));
        server.tick();
        // The tag is the entry name in lower case, and both the base maximum health and the
        // current health take the file's 40.
        assertEquals(java.util.Set.of("zombiethrower"), zombie.getScoreboardTags());
        assertEquals(40, zombie.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
        assertEquals(40, zombie.getHealth());
        assertTrue(creeper.getScoreboardTags().isEmpty());

        hit(zombie, steve);
        // A hit on Steve followed by 5 ticks yields exactly one fireball in the world.
        server.tick(5);
        assertEquals(1, world.getEntities().stream().filter(e -> e instanceof Fireball).count());
    }

    @Test
    void mobsSavedWithoutASpawnChanceLoadWithNone() {
        new MobAttributes("skeletonNuevo", EntityAttributes.SKELETON).save();
        // The saved entry carries no spawn chance, so reading it back by name gives 0.
        assertEquals(0, new MobAttributes("skeletonNuevo").getSpawn_prob());
    }

    @Test
    void scrambleZombieShufflesTheInventoryAndGoes() {
        PlayerInventory inv = steve.getInventory();
        // Slots 0 to 35 plus 40, 37 in all, each holding stone in the amount slot + 1, so the item
        // in every slot can be told apart.
        int[] slots = IntStream.concat(IntStream.rangeClosed(0, 35), IntStream.of(40)).toArray();
        for (int slot : slots) {
            inv.setItem(slot, new ItemStack(Material.STONE, slot + 1));
        }
        Zombie zombie = summon("zombiescramble", Zombie.class);
        assertEquals(java.util.Set.of("zombiescramble"), zombie.getScoreboardTags());
        assertEquals(3, zombie.getAttribute(Attribute.ATTACK_DAMAGE).getValue());
        hit(zombie, steve);
        // The same hit that scrambles removes the zombie.
        assertFalse(world.getEntities().contains(zombie));
        List<Integer> before = Arrays.stream(slots).mapToObj(slot -> slot + 1).toList();
        List<Integer> after = Arrays.stream(slots).mapToObj(slot -> inv.getItem(slot).getAmount()).toList();
        assertNotEquals(before, after);
        // The amounts moved but none was lost or added: sorted, the after list is again 1 to 36
        // and 41.
        assertEquals(before, after.stream().sorted().toList());
        inv.clear();
    }

    @Test
    void creepersSendTheirEffectsToTheClientAndAReHitKeepsTheScrambleOn() {
        Creeper scramble = summon("creeperscramble", Creeper.class);
        hit(scramble, steve);
        assertTrue(messages().contains("suhf66_scrambled_1"));
        // Scramble-off is missing 200 ticks after the first hit but present at 240, that is
        // between 100 and 140 ticks after the second hit.
        server.tick(100);
        hit(scramble, steve);
        server.tick(100);
        assertFalse(messages().contains("suhf66_scrambled_0"));
        server.tick(40);
        assertTrue(messages().contains("suhf66_scrambled_0"));

        // A flash creeper's hit sends flashed_1 to Steve in the same way.
        hit(summon("creeper_flash", Creeper.class), steve);
        assertTrue(messages().contains("suhf66_flashed_1"));
    }

    @Test
    void skeletonArrowsWebTheFeetSwapPlacesAndStrikeLightning() {
        steve.teleport(new Location(world, -20.5, 64, 0.5));
        shoot(summon("skeletoncobweb", Skeleton.class), steve);
        // The web is placed in the block at Steve's feet.
        assertEquals(Material.COBWEB, steve.getLocation().getBlock().getType());

        Skeleton tp = summon("skeletontpwa", Skeleton.class);
        tp.teleport(new Location(world, -10.5, 64, 0.5));
        shoot(tp, steve);
        // The teleport arrow swaps the two: Steve takes the skeleton's x -10.5 and the skeleton
        // takes Steve's -20.5.
        assertEquals(-10.5, steve.getLocation().getX());
        assertEquals(-20.5, tp.getLocation().getX());

        // This skeleton is summoned at Steve's feet, now at x -10.5 after the swap, and the
        // lightning strikes there.
        shoot(summon("skeletonrayo", Skeleton.class), steve);
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof LightningStrike && e.getLocation().getX() == -10.5));
    }

    @Test
    void bombCreeperChainsThePlayerUntilThirtyJumps() {
        double jump = steve.getAttribute(Attribute.JUMP_STRENGTH).getValue();
        hit(summon("creeperbomba", Creeper.class), steve);
        server.tick();
        // The chain takes 10 off Steve's jump strength and tells his client he is down.
        assertEquals(jump - 10, steve.getAttribute(Attribute.JUMP_STRENGTH).getValue());
        assertTrue(messages().contains("suhf66_isDown_1"));
        // The chain's shulker; findFirst relies on no other shulker standing in the world.
        Shulker shulker = (Shulker) world.getEntities().stream().filter(e -> e instanceof Shulker).findFirst().orElseThrow();
        steve.teleport(new Location(world, 40.5, 70, 0.5));
        world.setChunkForceLoaded(40, 0, true); // a far chunk, force-loaded by someone else
        server.tick();
        // One tick after Steve moves to x 40.5, the shulker follows him there.
        assertEquals(40.5, shulker.getLocation().getX());

        // 0 to 30 inclusive sends 31 jumpReg commands, enough to pass the thirty-jump count.
        for (int jumps = 0; jumps <= 30; jumps++) {
            server.dispatchCommand(steve, "suhf66 jumpReg");
        }
        server.tick();
        assertTrue(messages().contains("suhf66_isDown_0"));
        // Freeing removes the shulker, turns the down state off and gives back the full jump
        // strength.
        assertFalse(world.getEntities().contains(shulker));
        assertEquals(jump, steve.getAttribute(Attribute.JUMP_STRENGTH).getValue());
        // The chunk someone else force-loaded stays force-loaded after the plugin lets the chain
        // go.
        assertTrue(world.isChunkForceLoaded(40, 0));
    }

    @Test
    void aChainedPlayerWhoQuitsComesBackUnchained() {
        // Ana is a plain player without permissions, joined anew so Steve's state is untouched.
        Player ana = BehindGate.join(server, "Ana");
        double jump = ana.getAttribute(Attribute.JUMP_STRENGTH).getValue();
        hit(summon("creeperbomba", Creeper.class), ana);
        // She quits while chained and comes back as a new Player object, hence the reassignment,
        // with her jump strength whole again.
        server.quitPlayer(ana);
        server.tick();
        ana = server.joinPlayer("Ana");
        server.tick();
        assertEquals(jump, ana.getAttribute(Attribute.JUMP_STRENGTH).getValue());

        // Chained a second time after rejoining, she is freed again by 31 jumps and ends with the
        // strength she had before any chain, not 10 lower.
        server.dispatchCommand(ana, "suhf66 itsme");
        hit(summon("creeperbomba", Creeper.class), ana);
        for (int jumps = 0; jumps <= 30; jumps++) {
            server.dispatchCommand(ana, "suhf66 jumpReg");
        }
        server.tick();
        assertEquals(jump, ana.getAttribute(Attribute.JUMP_STRENGTH).getValue(), "chained again, then freed");
    }

    @Test
    void batAndRabbitReactToHurtAndDeathAndDropTheirItems() {
        Rabbit rabbit = summon("kcafetero", Rabbit.class);
        // A fall hurts the rabbit and gives it speed; killed by Steve, its first drop is the
        // coffee item.
        server.getPluginManager().callEvent(new EntityDamageEvent(rabbit, DamageCause.FALL));
        assertTrue(rabbit.hasPotionEffect(PotionEffectType.SPEED));
        assertTrue(SUHItems.CAFE.isThisItem(kill(rabbit).getDrops().get(0)));

        Bat bat = summon("blood_bat", Bat.class);
        EntityDeathEvent death = kill(bat);
        // One drop, the blood bag: the bone passed as a vanilla drop by kill is not kept.
        assertEquals(1, death.getDrops().size());
        assertTrue(SUHItems.BOLSA_SANGRE.isThisItem(death.getDrops().get(0)));
        TNTPrimed tnt = (TNTPrimed) world.getEntities().stream().filter(e -> e instanceof TNTPrimed).findFirst().orElseThrow();
        // The bat's death also leaves a primed TNT with a fuse of 0.
        assertEquals(0, tnt.getFuseTicks());
    }

    /** Steve kills the mob: the server credits him and fires the death with the vanilla drops. */
    static EntityDeathEvent kill(LivingEntity mob) {
        mob.setKiller(steve);
        // One bone stands for the vanilla drops, so tests can see whether a handler replaced or
        // kept them.
        EntityDeathEvent death = new EntityDeathEvent(mob, new DamageSource(DamageType.PLAYER_ATTACK, steve), List.of(new ItemStack(Material.BONE)));
        server.getPluginManager().callEvent(death);
        return death;
    }

    @Test
    void oreZombieIsHurtOnlyByADiamondPickaxe() {
        Zombie ore = summon("ore_titanium", Zombie.class);
        EntityDamageEvent fall = new EntityDamageEvent(ore, DamageCause.FALL);
        server.getPluginManager().callEvent(fall);
        // Fall damage and a bare-handed hit by Steve are cancelled; a diamond pickaxe in the main
        // hand lets the hit through.
        assertTrue(fall.isCancelled());
        assertTrue(hit(steve, ore).isCancelled());
        steve.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_PICKAXE));
        assertFalse(hit(steve, ore).isCancelled());
        // Empties the hand again for the other tests.
        steve.getInventory().setItemInMainHand(null);
    }

    @Test
    void specialZombieGetsItsPassiveUsesItsAbilityAndDefends() {
        // The three words after special name a passive, an ability and a defense.
        Zombie special = summon("special PASIVE_ARMOR PUT_WEAKNESS_PLAYER DEFENSE_INVULNERABLE_FISICO", Zombie.class);
        // PASIVE_ARMOR adds 3 to the default armor value.
        assertEquals(Attribute.ARMOR.getDefaultValue() + 3, special.getAttribute(Attribute.ARMOR).getValue());
        hit(special, steve);
        // PUT_WEAKNESS_PLAYER weakens Steve when the zombie hits him, and
        // DEFENSE_INVULNERABLE_FISICO cancels his hit back.
        assertTrue(steve.hasPotionEffect(PotionEffectType.WEAKNESS));
        assertTrue(hit(steve, special).isCancelled());
    }

    @Test
    void specialMobsKeepTheirAbilityWhenAnotherOfTheirKindDies() {
        // A kind named pareja with nothing but the weakness ability, so only that ability is under
        // test.
        FSpecial<Zombie> kind = new FSpecial<>(Zombie.class, "pareja") {
            @Override
            public void initViewSpecial(Zombie entity) {
            }

            @Override
            public Set<SpecialDefense> setDefensa() {
                return Set.of();
            }

            @Override
            public Set<SpecialAbilities> setAbilidades() {
                return Set.of(SpecialAbilities.PUT_WEAKNESS_PLAYER);
            }

            @Override
            public Set<SpecialPasive> setPasivas() {
                return Set.of();
            }
        };
        Zombie first = kind.summonEntity(new Location(world, 60, 64, 60));
        Zombie second = kind.summonEntity(new Location(world, 62, 64, 60));
        server.tick();
        kill(first);
        // After the first zombie of the kind dies, the second still applies weakness; Bea joins
        // fresh, so no weakness left from another test can be mistaken for it.
        Player bea = BehindGate.join(server, "Bea");
        hit(second, bea);
        assertTrue(bea.hasPotionEffect(PotionEffectType.WEAKNESS));
    }

    @Test
    void standsAnswerARightClick() {
        rightClick(summon("misionattril", ArmorStand.class));
        // The mission stand answers with dado as Steve's newest message; the portal stand opens a
        // 45-slot inventory.
        assertEquals("dado", messages().get(messages().size() - 1));
        rightClick(summon("portal", ArmorStand.class));
        assertEquals(45, steve.getOpenInventory().getTopInventory().getSize());
        // Closed so later tests don't find Steve inside the menu.
        steve.closeInventory();
        ArmorStand minigames = summon("minigames", ArmorStand.class);
        // The minigames stand wears a helmet whose item model is suhcore:minigames_zone.
        assertEquals(Key.key("suhcore", "minigames_zone"), minigames.getEquipment().getHelmet().getData(DataComponentTypes.ITEM_MODEL));
    }

    static void rightClick(Entity entity) {
        // Fired for the main hand at the entity, as when Steve right-clicks it.
        server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(steve, entity, EquipmentSlot.HAND));
    }
}
