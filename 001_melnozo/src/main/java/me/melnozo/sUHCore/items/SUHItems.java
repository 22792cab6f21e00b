/*
 * Defines each custom item of the plugin as an enum constant that wraps an anonymous CrearItem
 * subclass, whose overrides set the look (name, lore, glint, data components such as model, stack
 * size, food or equippable slot), an optional shaped recipe, and callbacks for air clicks, entity
 * clicks, melee hits and consumption. The constructor asks each CrearItem for its ItemStack once
 * and caches it with the constant's name, while the item checks delegate back to that CrearItem.
 * Constants are created in declaration order, and several recipes read earlier constants' cached
 * stacks as ingredients, so those constants must stay above the ones that use them. Admin tools
 * print entity data, spawn helper wolves or push client flags through ClientUtils; two artifacts
 * also supply a per-player attribute tweak.
 */
package me.melnozo.sUHCore.items;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.Consumable;
import io.papermc.paper.datacomponent.item.Equippable;
import io.papermc.paper.datacomponent.item.FoodProperties;
import io.papermc.paper.datacomponent.item.Unbreakable;
import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.insomio.Insomnio;
import me.melnozo.sUHCore.insomio.InsomnioBar;
import me.melnozo.sUHCore.items.modItems.CrearItem;
import me.melnozo.sUHCore.items.modItems.ItemsUtils;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.utils.Texto;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.JSONObject;

/**
 * Each constant below passes a base Material and a string key to CrearItem; that string key is
 * separate from getKeyName(), which returns the enum constant's own name.
 */
public enum SUHItems {
    /**
     * Admin debug rod: air right-click prints data from the offhand item, a hit summons a
     * temporary wolf against the target, and a main-hand right-click on a monster dumps its
     * attributes as JSON.
     */
    ADMIN_BLAZA_ADMIN(new CrearItem(Material.BLAZE_ROD, "blaze_admin") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName(Texto.aColor("Blaze debug (Solo Admins)"));
        }

        @Override
        protected void onRightClickAtAirEvent(Player player, ItemStack currentItem, PlayerInteractEvent event) {
            // An empty offhand reads as AIR, so nothing is printed then; otherwise each string
            // from ItemsUtils.getPersitantData goes to the player as its own chat message.
            if(player.getInventory().getItemInOffHand().getType() != Material.AIR) {
                ItemsUtils.getPersitantData(player.getInventory().getItemInOffHand()).forEach(player::sendMessage);
            }
        }

        // Every hit on a mob that is still alive spawns a fresh wolf at the player, so repeated
        // hits stack up several wolves at once, each with its own cleanup task.
        @Override
        protected void onPlayerDamageWithThisItem(Player player, Mob monster, EntityDamageByEntityEvent event) {
            if(!monster.isDead()){
                Wolf wolf = (Wolf) player.getWorld().spawnEntity(player.getLocation(), EntityType.WOLF);
                wolf.setTarget(monster);
                wolf.setAggressive(true);
                // Cleanup task for this one wolf: it starts at once and then runs every 10 ticks,
                // checking whether the wolf should go.
                new BukkitRunnable(){
                    int t = 0;
                    @Override
                    public void run() {
                        // The wolf is removed on the run where t reaches 10, which is the 11th run
                        // at tick 100 (10 × 10 ticks, about 5 seconds at 20 ticks per second), or
                        // sooner if the target dies or the player leaves. The t++ after cancel()
                        // has no effect because the task never runs again.
                        if(t == 10 || monster.isDead() || !player.isConnected()) {
                            wolf.remove();
                            cancel();
                        }
                        t++;
                    }
                }.runTaskTimer(SUHCore.instance, 0, 10);
            }
        }

        // The interact-entity event can fire once per hand, so the EquipmentSlot.HAND check keeps
        // the dump to a single message per click; non-monster entities are ignored.
        @Override
        protected void onRightClickAtEntityEvent(Player player, Entity entity, ItemStack currentItem, PlayerInteractEntityEvent event) {
            if((entity instanceof Monster monster) && event.getHand().equals(EquipmentSlot.HAND)) {
                // spawn_prob is always written as 0, and the other keys hold the monster's current
                // attribute values, so the printed object works as a template built from a live
                // mob.
                JSONObject attr = new JSONObject();
                attr.put("spawn_prob", 0);
                // Each Objects.requireNonNull throws NullPointerException if the monster lacks
                // that attribute, which ends the method before any message is sent, so all nine
                // attributes must be present on the target.
                attr.put("health", Objects.requireNonNull(monster.getAttribute(Attribute.MAX_HEALTH)).getValue());
                attr.put("attack_damage", Objects.requireNonNull(monster.getAttribute(Attribute.ATTACK_DAMAGE)).getValue());
                attr.put("armor", Objects.requireNonNull(monster.getAttribute(Attribute.ARMOR)).getValue());
                attr.put("scale", Objects.requireNonNull(monster.getAttribute(Attribute.SCALE)).getValue());
                attr.put("follow_range", Objects.requireNonNull(monster.getAttribute(Attribute.FOLLOW_RANGE)).getValue());
                attr.put("speed", Objects.requireNonNull(monster.getAttribute(Attribute.MOVEMENT_SPEED)).getValue());
                attr.put("jump", Objects.requireNonNull(monster.getAttribute(Attribute.JUMP_STRENGTH)).getValue());
                attr.put("knockback_resistance", Objects.requireNonNull(monster.getAttribute(Attribute.KNOCKBACK_RESISTANCE)).getValue());
                attr.put("attack_knockback", Objects.requireNonNull(monster.getAttribute(Attribute.ATTACK_KNOCKBACK)).getValue());
                // Creepers get two extra keys: the powered flag and the current fuse ticks, which
                // is the fuse length, not the time left.
                if(monster instanceof Creeper creeper) {
                    attr.put("powered", creeper.isPowered());
                    attr.put("ticks_to_explode", creeper.getFuseTicks());
                }
                // toString(4) pretty-prints the JSON with a 4-space indent, sent as one multi-line
                // chat message.
                event.getPlayer().sendMessage(attr.toString(4));
            }
        }
    }),
    /**
     * Admin feather that sets the client-side "flashed" flag: right-click in air sends 1 and
     * left-click sends 0.
     */
    ADMIN_FLASHBANG(new CrearItem(Material.FEATHER, "flashitauwu") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("CHII, TE VA A FALSHIAR, chi");
            List<String> lore = new ArrayList<>();
            lore.add("chhii");
            lore.add("chick derecho flash");
            lore.add("chick izquiero pa ño");
            lore.add("uwu");
            meta.setLore(lore.stream().toList());
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            // Replaces the feather's look with the suhcore:admin/flash item model; the item stays
            // a FEATHER for all game logic.
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "admin/flash"));
        }

        @Override
        protected void onRightClickAtAirEvent(Player player, ItemStack currentItem, PlayerInteractEvent event) {
            ClientUtils.sendDataToClient(player, "flashed", 1);
        }

        @Override
        protected void onLeftClickAtAirEvent(Player player, ItemStack currentItem, PlayerInteractEvent event) {
            ClientUtils.sendDataToClient(player, "flashed", 0);
        }
    }),
    /**
     * Weather staff: unlike the blood-moon staff, the on/off state is encoded in the message name
     * itself ("isAcidRain_1" / "isAcidRain_0"), sent with no separate value argument.
     */
    ADMIN_WEATHER_STAFF(new CrearItem(Material.BLAZE_ROD, "clima_staff") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void onRightClickAtAirEvent(Player player, ItemStack currentItem, PlayerInteractEvent event) {
            ClientUtils.sendDataToClient(player, "isAcidRain_1");
        }

        @Override
        protected void onLeftClickAtAirEvent(Player player, ItemStack currentItem, PlayerInteractEvent event) {
            ClientUtils.sendDataToClient(player, "isAcidRain_0");
        }
    }),
    /**
     * Blood-moon staff: sends the single key "isBloodMoon" with 1 on right-click and 0 on
     * left-click in air.
     */
    ADMIN_BLOODMOON_STAFF(new CrearItem(Material.BLAZE_ROD, "bloodmoon_staff") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void onRightClickAtAirEvent(Player player, ItemStack currentItem, PlayerInteractEvent event) {
            ClientUtils.sendDataToClient(player, "isBloodMoon", 1);
        }

        @Override
        protected void onLeftClickAtAirEvent(Player player, ItemStack currentItem, PlayerInteractEvent event) {
            ClientUtils.sendDataToClient(player, "isBloodMoon", 0);
        }
    }),
    /**
     * Reach artifact: a single-stack feather with a forced glint that, through the schedule hook,
     * adjusts the holder's block interaction range by 0.5.
     */
    ARTIFAC_REACH(new CrearItem(Material.FEATHER, "reach_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("REACHER");
            meta.setEnchantmentGlintOverride(true);
        }

        // Only this constant and ARTIFAC_BOTAS_HERMES override isArtifact() to return true in this
        // enum; the other ARTIFAC_ entries keep whatever CrearItem returns by default.
        @Override
        protected boolean isArtifact() {
            return true;
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/reach"));
        }

        // Called with a player for this item; the attribute change itself is done by
        // modificarAtributoAlJugador from CrearItem, given BLOCK_INTERACTION_RANGE and 0.5.
        @Override
        public void scheduleThatDoesThisItem(Player player) {
            modificarAtributoAlJugador(player, Attribute.BLOCK_INTERACTION_RANGE, 0.5);
        }
    }),
    /**
     * Hermes artifact: the same pattern as the reach artifact, but its schedule hook passes
     * MOVEMENT_SPEED with 0.02.
     */
    ARTIFAC_BOTAS_HERMES(new CrearItem(Material.FEATHER, "botas_hermes_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("HERMES");
            meta.setEnchantmentGlintOverride(true);
        }

        @Override
        protected boolean isArtifact() {
            return true;
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/hermes_boots"));
        }

        // 0.02 goes to modificarAtributoAlJugador for MOVEMENT_SPEED, a far smaller step than the
        // 0.5 used for block reach.
        @Override
        public void scheduleThatDoesThisItem(Player player) {
            modificarAtributoAlJugador(player, Attribute.MOVEMENT_SPEED, 0.02);
        }
    }),
    /**
     * From here to ARTIFAC_ADRENALINA, the artifacts only set a one-item stack limit and an
     * artefactos/ item model; none of them override a click, hit or schedule hook in this enum.
     */
    ARTIFAC_MANADA(new CrearItem(Material.FEATHER, "manda_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("manada");
            meta.setEnchantmentGlintOverride(true);
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/manada"));
        }
    }),
    /**
     * Empty look override: the name and lore come from CrearItem's defaults, and only the
     * components below change the item.
     */
    ARTIFAC_PODER(new CrearItem(Material.FEATHER, "poder_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/poder"));
        }
    }),
    ARTIFAC_HORNO_MOBIL(new CrearItem(Material.FEATHER, "horno_movil_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/horno_mobil"));
        }
    }),
    ARTIFAC_HEALTHBOOST(new CrearItem(Material.FEATHER, "health_boost_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/healthboost"));
        }
    }),
    ARTIFAC_GARRAS(new CrearItem(Material.FEATHER, "garras_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/garras"));
        }
    }),
    ARTIFAC_COLMILLO(new CrearItem(Material.FEATHER, "colmillo_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/colmillo"));
        }
    }),
    ARTIFAC_BUFANDA(new CrearItem(Material.FEATHER, "bufanda_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/bufanda"));
        }
    }),
    ARTIFAC_ANVIL(new CrearItem(Material.FEATHER, "anvil_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/anvil"));
        }
    }),
    ARTIFAC_BREAKER(new CrearItem(Material.FEATHER, "breaker_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/breaker"));
        }
    }),
    ARTIFAC_ADRENALINA(new CrearItem(Material.FEATHER, "adrenalina_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/adrenalina"));
        }
    }),
    /**
     * ARTIFAC_MAGMA, ARTIFAC_IGNIFUGO and ARTIFAC_DEBILIDAD set only a plain name and a forced
     * glint; with no applyDataComponentModifications override they keep the base feather model and
     * stack size.
     */
    ARTIFAC_MAGMA(new CrearItem(Material.FEATHER, "magma_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("artefacto magma");
            meta.setEnchantmentGlintOverride(true);
        }
    }),
    ARTIFAC_IGNIFUGO(new CrearItem(Material.FEATHER, "ignifugo_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("ignifugo");
            meta.setEnchantmentGlintOverride(true);
        }
    }),
    ARTIFAC_DEBILIDAD(new CrearItem(Material.FEATHER, "debilidad_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("debilidad");
            meta.setEnchantmentGlintOverride(true);
        }
    }),
    /**
     * Portal-fragment artifact: a single-stack item whose right-click in air sends the holder to
     * the configured spawn location and uses up one item.
     */
    ARTIFAC_FRAGMENTO_PORTAL(new CrearItem(Material.FEATHER, "fragmento_portal_artifac") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("miror");
            meta.setEnchantmentGlintOverride(true);
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "artefactos/fragmento"));
        }

        // Flow on a successful use: teleport to the location parsed from
        // SUHGenericConfig.SPAWN_LOC, then start the cooldown, then take one item from the stack
        // in hand.
        @Override
        protected void onRightClickAtAirEvent(Player player, ItemStack currentItem, PlayerInteractEvent event) {
            // Players listed in inPvpPlayers are refused the teleport, and keep the item with no
            // cooldown.
            if(ClientUtils.inPvpPlayers.containsKey(player.getUniqueId())) {
                player.sendMessage("Has recibido daño hace poco, no puedes usar este item aun");
                return;
            } else
                player.teleport(SUHGenericConfig.SPAWN_LOC.getConfig().parseToLocation());
            // 20 × 60 × 30 = 36000 ticks, which is 30 minutes at 20 ticks per second; the cooldown
            // is set through the item stack rather than a Material.
            player.setCooldown(currentItem, 20*60*30);
            // The stack is reduced by hand instead of through a consume event; going from an
            // amount of 1 to 0 uses up the last fragment.
            currentItem.setAmount(currentItem.getAmount()-1);
        }
    }),

    /**
     * Sword entry whose hit hook only forwards to the CrearItem base method, so a hit with it does
     * whatever the base class does and nothing more.
     */
    ESPADA_RAYO(new CrearItem(Material.WOODEN_SWORD, "espada") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void onPlayerDamageWithThisItem(Player player, Mob monster, EntityDamageByEntityEvent event) {
            super.onPlayerDamageWithThisItem(player, monster, event);
        }
    }),

    /**
     * Blood bag: a stick with its own model that stacks to 16, and no behaviour overrides in this
     * enum.
     */
    BOLSA_SANGRE(new CrearItem(Material.STICK, "bolsa_sangre") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("Bolsa de Sangre");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            // The MAX_STACK_SIZE component overrides the stick's usual stack limit of 64 for this
            // item only.
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 16);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "bolsa_sangre"));
        }
    }),
    /**
     * Slot-expansion item: a glinting stick limited to one per stack, with the suhcore:exst model.
     */
    EXPANSION_SLOT(new CrearItem(Material.STICK, "expansion_slot") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("Expansion Slot");
            meta.setEnchantmentGlintOverride(true);
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "exst"));
        }
    }),
    /**
     * Soul item: sets the name through the Adventure displayName(Component) call, while most
     * entries use the String-based setDisplayName.
     */
    SOUL(new CrearItem(Material.STICK, "soul") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.displayName(Component.text(Texto.aColor("&aAlma humana")));
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "soul"));
        }
    }),
    /**
     * Revive medallion: a single-stack stick with its own model and name, and no behaviour
     * overrides in this enum.
     */
    MEDALLON_REVIVIR(new CrearItem(Material.STICK, "medallon") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("Medallon de alma");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "medallon"));
        }
    }),
    /**
     * Reinforced cloth: a crafting material that UMBRELLA and UMBRELLA_HAT use as an ingredient,
     * so it must stay declared above them.
     */
    TELAR(new CrearItem(Material.STICK, "telar") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.displayName(Component.text(Texto.aColor("&5Telar reforzado")));
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "telar"));
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            // Grid: red wool in the four corners, obsidian on the four edges, white wool in the
            // centre, for a total of 4 red wool, 4 obsidian and 1 white wool.
            recipe.shape("ROR"
                        ,"OBO"
                        ,"ROR");
            recipe.setIngredient('R', Material.RED_WOOL);
            recipe.setIngredient('O', Material.OBSIDIAN);
            recipe.setIngredient('B', Material.WHITE_WOOL);
        }
    }),
    /**
     * Umbrella: a one-per-stack item crafted from three TELAR over a stick handle.
     */
    UMBRELLA(new CrearItem(Material.STICK, "umbrella") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("Paraguas");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "umbrella"));
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            // A row of three TELAR on top, then a stick in the middle column of each of the two
            // rows below, making a T shape.
            recipe.shape("TTT",
                         " S ",
                         " S ");
            // TELAR is passed as its cached ItemStack, not as a Material, which in Paper makes the
            // ingredient an exact-item match. Enum constants are assigned in declaration order, so
            // if this runs while the enum is still initialising, TELAR has to be declared above; a
            // constant declared later would still read as null.
            recipe.setIngredient('T', SUHItems.TELAR.getItemStack());
            recipe.setIngredient('S', Material.STICK);
        }
    }),

    /**
     * Umbrella hat: can be worn in the head slot, and its recipe takes an UMBRELLA and several
     * TELAR, so both must stay declared above this constant.
     */
    UMBRELLA_HAT(new CrearItem(Material.STICK, "umbrella_hat") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("Sombrero Paraguas");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "umbrella_hat"));
            // The EQUIPPABLE component for the HEAD slot lets this stick be worn like a helmet;
            // unlike the blocked and titanium armour, no assetId is set here.
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.HEAD));
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            // Top row: obsidian, umbrella, obsidian; middle row: cloth, leather helmet, cloth;
            // bottom row: three cloth. That uses 5 TELAR, 1 UMBRELLA, 2 obsidian and 1 leather
            // helmet.
            recipe.shape("OUO",
                         "THT",
                         "TTT");
            recipe.setIngredient('T', SUHItems.TELAR.getItemStack());
            recipe.setIngredient('U', SUHItems.UMBRELLA.getItemStack());
            recipe.setIngredient('O', Material.OBSIDIAN);
            recipe.setIngredient('H', Material.LEATHER_HELMET);
        }
    }),
    
    /**
     * Coffee beans: right-clicking another player who InsomnioBar reports as sleeping calls
     * Insomnio.despertarUser on that player.
     */
    GRANOS_DE_CAFE(new CrearItem(Material.STICK, "granoscafe") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("Granos de café");
        }

        @Override
        protected void onRightClickAtEntityEvent(Player player, Entity entity, ItemStack currentItem, PlayerInteractEntityEvent event) {
            // Clicks on non-players, or on players who are not sleeping, do nothing; the beans are
            // not used up on either path.
            if(entity instanceof Player dormilon && InsomnioBar.isSleeping(dormilon)) {
                Insomnio.despertarUser(dormilon);
            }
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "granoscafe"));
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
        }
    }),

    /**
     * Coffee: an edible stick whose consumption notifies the client, messages the player and
     * records the drink with InsomnioBar.
     */
    CAFE(new CrearItem(Material.STICK, "cafe") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("Café");
            meta.setLore(List.of(
                    "Carlitos el chefsito,",
                    "para que no te duermas",
                    "preparó este apetito"

            ));
        }

        // Runs when the player finishes eating this item: it sends the "hasDrinkCoffee" key to the
        // client, then a chat message, then updates the insomnia bar through
        // InsomnioBar.hasDrinkCafe.
        @Override
        protected void onPlayerConsumeThis(Player player, ItemStack currentItem, PlayerItemConsumeEvent event) {
            ClientUtils.sendDataToClient(player, "hasDrinkCoffee");
            player.sendMessage("comite");
            InsomnioBar.hasDrinkCafe(player);
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "cafe"));
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 6);
            // Restores 6 hunger points and 4 saturation, and canAlwaysEat(true) lets the player
            // drink it even with a full hunger bar, so coffee can always be used.
            item.setData(DataComponentTypes.FOOD, FoodProperties.food().saturation(4).nutrition(6).canAlwaysEat(true).build());
            // The CONSUMABLE component makes the stick usable at all: a 2-second use with the
            // eating animation and the honey-bottle drinking sound; consumption then fires
            // onPlayerConsumeThis above.
            item.setData(DataComponentTypes.CONSUMABLE, Consumable.consumable()
                    .consumeSeconds(2)
                    .animation(ItemUseAnimation.EAT)
                    .sound(Key.key("item.honey_bottle.drink"))
                    .build());
        }
    }),

    /**
     * Chilli is based on BREAD, so it keeps bread's vanilla food behaviour and only swaps its
     * model to comida/chilli.
     */
    CHILLI(new CrearItem(Material.BREAD, "chilli") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "comida/chilli"));
        }
    }),

    /**
     * A totem of undying variant that keeps the vanilla totem type and is told apart visually only
     * by custom model data, with no ITEM_MODEL component.
     */
    TOTEM_TOTEM_PIGLIN(new CrearItem(Material.TOTEM_OF_UNDYING, "totem_piglin") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            // This uses the legacy custom-model-data number instead of the ITEM_MODEL component
            // that most other entries in this enum use.
            meta.setCustomModelData(2);
        }
    }),

    /**
     * Titanium ore: the ingredient for every TITANIUM_ armour recipe, so it must stay declared
     * above them.
     */
    ORE_TITANIUM(new CrearItem(Material.STICK, "ore_titanium") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("Titanium Ore");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "ores/titanium"));
        }
    }),
    /**
     * Scecter ore: the ingredient for the SPECTRE_ armour recipes; it sets only a name and keeps
     * the plain stick model.
     */
    ORE_SCECTER(new CrearItem(Material.STICK, "ore_scecter") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("Scecter Ore");
        }
    }),

    /**
     * Blocked armour pieces 0 to 3 map to HEAD, CHEST, LEGS and FEET. Each is a barrier item with
     * Curse of Binding, so it can't be taken off the armour slot, and Curse of Vanishing, so it
     * vanishes on death, which keeps the slot filled.
     */
    BLOCKEDARMOR0(new CrearItem(Material.BARRIER, "blockedarmor0") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.addEnchant(Enchantment.BINDING_CURSE, 1, false);
            meta.addEnchant(Enchantment.VANISHING_CURSE, 1, false);
            meta.setDisplayName(ChatColor.RED + "Armadura bloqueada");

            // Adds +1 armour only while worn in the head group. All four blocked pieces reuse the
            // same modifier key suhcore:blocked_armor but each is limited to its own slot group.
            meta.addAttributeModifier(Attribute.ARMOR,
                    new AttributeModifier(
                            new NamespacedKey("suhcore", "blocked_armor"),
                            1.0,
                            AttributeModifier.Operation.ADD_NUMBER,
                            EquipmentSlotGroup.HEAD
                    )
            );

        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            // Equippable in the same slot that the modifier targets, drawn with the
            // suhcore:blockarmor equipment asset, while the inventory icon stays the vanilla
            // barrier model.
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.HEAD).assetId(Key.key("suhcore", "blockarmor")).build());
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("barrier"));
        }
    }),
    /**
     * Chest version of the blocked armour: the same curses and name, with the +1 armour modifier
     * and the equippable slot both set to CHEST.
     */
    BLOCKEDARMOR1(new CrearItem(Material.BARRIER, "blockedarmor1") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.addEnchant(Enchantment.BINDING_CURSE, 1, false);
            meta.addEnchant(Enchantment.VANISHING_CURSE, 1, false);
            meta.setDisplayName(ChatColor.RED + "Armadura bloqueada");

            meta.addAttributeModifier(Attribute.ARMOR,
                    new AttributeModifier(
                            new NamespacedKey("suhcore", "blocked_armor"),
                            1.0,
                            AttributeModifier.Operation.ADD_NUMBER,
                            EquipmentSlotGroup.CHEST
                    )
            );

        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.CHEST).assetId(Key.key("suhcore", "blockarmor")).build());
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("barrier"));
        }
    }),
    /**
     * Legs version of the blocked armour; the modifier group and equippable slot are both LEGS.
     */
    BLOCKEDARMOR2(new CrearItem(Material.BARRIER, "blockedarmor2") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.addEnchant(Enchantment.BINDING_CURSE, 1, false);
            meta.addEnchant(Enchantment.VANISHING_CURSE, 1, false);
            meta.setDisplayName(ChatColor.RED + "Armadura bloqueada");

            meta.addAttributeModifier(Attribute.ARMOR,
                    new AttributeModifier(
                            new NamespacedKey("suhcore", "blocked_armor"),
                            1.0,
                            AttributeModifier.Operation.ADD_NUMBER,
                            EquipmentSlotGroup.LEGS
                    )
            );

        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.LEGS).assetId(Key.key("suhcore", "blockarmor")).build());
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("barrier"));
        }
    }),
    /**
     * Feet version of the blocked armour; the modifier group and equippable slot are both FEET.
     */
    BLOCKEDARMOR3(new CrearItem(Material.BARRIER, "blockedarmor3") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.addEnchant(Enchantment.BINDING_CURSE, 1, false);
            meta.addEnchant(Enchantment.VANISHING_CURSE, 1, false);
            meta.setDisplayName(ChatColor.RED + "Armadura bloqueada");

            meta.addAttributeModifier(Attribute.ARMOR,
                    new AttributeModifier(
                            new NamespacedKey("suhcore", "blocked_armor"),
                            1.0,
                            AttributeModifier.Operation.ADD_NUMBER,
                            EquipmentSlotGroup.FEET
                    )
            );

        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.FEET).assetId(Key.key("suhcore", "blockarmor")).build());
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("barrier"));
        }
    }),

    /**
     * HS_RED and HS_BLUE have empty look overrides and no components, so they are plain sticks
     * under their own CrearItem keys.
     */
    HS_RED(new CrearItem(Material.STICK, "hs_red") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }
    }),
    HS_BLUE(new CrearItem(Material.STICK, "hs_blue") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }
    }),

    /**
     * Titanium armour, one constant per slot: a single-stack stick that can be worn through
     * EQUIPPABLE with the suhcore:tita asset, is marked unbreakable, and is crafted from
     * ORE_TITANIUM.
     */
    TITANIUM_HELMET(new CrearItem(Material.STICK, "titanium_helmet") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("ARMOR TEST");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.HEAD).assetId(Key.key("suhcore", "tita")).build());
            // The UNBREAKABLE component is present, so the item takes no durability damage; the
            // false argument is the component's own flag and does not turn that off.
            item.setData(DataComponentTypes.UNBREAKABLE, Unbreakable.unbreakable(false));
            // All eight TITANIUM_ and SPECTRE_ pieces share the bat_blood inventory model, so in
            // the inventory they can only be told apart by the name or other data, not the icon.
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "bat_blood"));
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            // Helmet layout: a full top row and two side cells in the middle row, which is 5 ore;
            // the third row is left blank.
            recipe.shape("ttt",
                         "t t",
                         "   ");
            recipe.setIngredient('t', SUHItems.ORE_TITANIUM.getItemStack());
        }
    }),
    /**
     * Chest piece: the same components as the helmet but worn in the CHEST slot.
     */
    TITANIUM_CHEST(new CrearItem(Material.STICK, "titanium_chest") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("ARMOR TEST");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.CHEST).assetId(Key.key("suhcore", "tita")).build());
            item.setData(DataComponentTypes.UNBREAKABLE, Unbreakable.unbreakable(false));
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "bat_blood"));
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            // Chestplate layout: two top corners plus two full rows, which is 8 ore.
            recipe.shape("t t",
                         "ttt",
                         "ttt");
            recipe.setIngredient('t', SUHItems.ORE_TITANIUM.getItemStack());
        }
    }),
    /**
     * Leggings: the same components for the LEGS slot.
     */
    TITANIUM_LEGGING(new CrearItem(Material.STICK, "titanium_leggins") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("ARMOR TEST");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.LEGS).assetId(Key.key("suhcore", "tita")).build());
            item.setData(DataComponentTypes.UNBREAKABLE, Unbreakable.unbreakable(false));
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "bat_blood"));
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            // Leggings layout: a full top row and both side columns below, which is 7 ore.
            recipe.shape("ttt",
                         "t t",
                         "t t");
            recipe.setIngredient('t', SUHItems.ORE_TITANIUM.getItemStack());
        }
    }),
    /**
     * Boots: the same components for the FEET slot.
     */
    TITANIUM_BOOTS(new CrearItem(Material.STICK, "titanium_boots") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("ARMOR TEST");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.FEET).assetId(Key.key("suhcore", "tita")).build());
            item.setData(DataComponentTypes.UNBREAKABLE, Unbreakable.unbreakable(false));
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "bat_blood"));
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            // Boots layout: a blank top row, then the two side cells in each lower row, which is 4
            // ore.
            recipe.shape("   ",
                         "t t",
                         "t t");
            recipe.setIngredient('t', SUHItems.ORE_TITANIUM.getItemStack());
        }
    }),

    /**
     * Spectre armour: the same four-piece pattern as titanium but with the suhcore:spectre
     * equipment asset and ORE_SCECTER as the only ingredient.
     */
    SPECTRE_HELMET(new CrearItem(Material.STICK, "SPECTRE_helmet") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("ARMOR TEST");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.HEAD).assetId(Key.key("suhcore", "spectre")).build());
            item.setData(DataComponentTypes.UNBREAKABLE, Unbreakable.unbreakable(false));
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "bat_blood"));
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            recipe.shape("ttt",
                         "t t",
                         "   ");
            // ORE_SCECTER is declared above, so its cached stack already exists when this recipe
            // reads it, and it is used as the ingredient in place of a Material.
            recipe.setIngredient('t', SUHItems.ORE_SCECTER.getItemStack());
        }
    }),
    SPECTRE_CHEST(new CrearItem(Material.STICK, "SPECTRE_chest") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("ARMOR TEST");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.CHEST).assetId(Key.key("suhcore", "spectre")).build());
            item.setData(DataComponentTypes.UNBREAKABLE, Unbreakable.unbreakable(false));
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "bat_blood"));
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            recipe.shape("t t",
                         "ttt",
                         "ttt");
            recipe.setIngredient('t', SUHItems.ORE_SCECTER.getItemStack());
        }
    }),
    SPECTRE_LEGGING(new CrearItem(Material.STICK, "SPECTRE_leggins") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("ARMOR TEST");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.LEGS).assetId(Key.key("suhcore", "spectre")).build());
            item.setData(DataComponentTypes.UNBREAKABLE, Unbreakable.unbreakable(false));
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "bat_blood"));
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            recipe.shape("ttt",
                         "t t",
                         "t t");
            recipe.setIngredient('t', SUHItems.ORE_SCECTER.getItemStack());
        }
    }),
    SPECTRE_BOOTS(new CrearItem(Material.STICK, "SPECTRE_boots") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("ARMOR TEST");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.MAX_STACK_SIZE, 1);
            item.setData(DataComponentTypes.EQUIPPABLE, Equippable.equippable(EquipmentSlot.FEET).assetId(Key.key("suhcore", "spectre")).build());
            item.setData(DataComponentTypes.UNBREAKABLE, Unbreakable.unbreakable(false));
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "bat_blood"));
        }

        @Override
        protected void createRecipe(ShapedRecipe recipe) {
            recipe.shape("   ",
                         "t t",
                         "t t");
            recipe.setIngredient('t', SUHItems.ORE_SCECTER.getItemStack());
        }
    }),



    /**
     * The three key items share the suhcore:llave model, so they look the same; they differ only
     * in their CrearItem key and display name.
     */
    LLAVE_TRIANGULO(new CrearItem(Material.STICK, "hs_triangulo") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("llave_triangulo");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "llave"));
        }
    }),
    LLAVE_CIRCULO(new CrearItem(Material.STICK, "hs_circulo") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("llave_circulo");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "llave"));
        }
    }),
    LLAVE_CUADRADO(new CrearItem(Material.STICK, "hs_cuadrado") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.setDisplayName("llave_cuadrado");
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "llave"));
        }
    }),
    /**
     * Knife: built on WOODEN_SWORD, so it keeps the vanilla sword's attack behaviour and only
     * swaps its model.
     */
    KNIFE(new CrearItem(Material.WOODEN_SWORD, "hs_knife") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "knife"));
        }
    }),
    /**
     * Mission item that only sets the mision/attr model on a stick.
     */
    ATTRILMISSIONS(new CrearItem(Material.STICK, "attrilmissions") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "mision/attr"));
        }
    }),

    /**
     * Casino chip: unlike most entries, it sets its name through the Adventure Component API.
     */
    CASINE_CHIP_RED(new CrearItem(Material.STICK, "casine_chip_red") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
            meta.displayName(Component.text("Casine Chip Red"));
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "casine/chip_red"));
        }
    }),
    /**
     * CASINE_BLACKJACK and CASINE_BLACKJACK_CHAIR only choose models under the casine/ folder and
     * have no behaviour hooks in this enum.
     */
    CASINE_BLACKJACK(new CrearItem(Material.STICK, "casine_blackjack") {
        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "casine/blackjack"));
        }
    }),
    CASINE_BLACKJACK_CHAIR(new CrearItem(Material.STICK, "casine_blackjack_chair") {

        @Override
        protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
        }

        @Override
        protected void applyDataComponentModifications(ItemStack item, NamespacedKey key) {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "casine/chair"));
        }
    })


    ;
    /**
     * The CrearItem instance that holds this constant's look, recipe and event overrides; the
     * delegating methods below all call it.
     */
    private final CrearItem crearItem;
    /**
     * Built once in the constructor and kept for the life of the enum.
     */
    private final ItemStack itemStack;
    /**
     * Always equal to name(), the Java constant name such as "ESPADA_RAYO", not the CrearItem key
     * such as "espada".
     */
    private final String keyName;

    /**
     * Runs once for each constant, in declaration order, while the enum class initialises;
     * anything getItem() reads from other constants must already exist at that point.
     */
    SUHItems(CrearItem crearItem){
        this.crearItem = crearItem;
        // Calls getItem() here a single time, so every later getItemStack() call returns this same
        // object instead of building a new one.
        this.itemStack = crearItem.getItem();
        this.keyName = name();
    }

    public String getKeyName() {
        return keyName;
    }

    public CrearItem getCrearItem() {
        return crearItem;
    }

    /**
     * Returns the cached field itself, not a copy, so a caller that changes it (amount, meta)
     * changes it for every later caller, including recipes that use it as an ingredient; clone it
     * first if it will be modified.
     */
    public ItemStack getItemStack() {
        return itemStack;
    }

    /**
     * The match is decided entirely by CrearItem.isThisItem; this enum adds no checks of its own.
     */
    public boolean isThisItem(ItemStack itemStack) {
        return this.crearItem.isThisItem(itemStack);
    }

    /**
     * Passes the discount value straight through to CrearItem.hasPlayerThisItem without changing
     * it.
     */
    public boolean hasPlayerThisItem(Player player, int discount) {
        return this.crearItem.hasPlayerThisItem(player, discount);
    }

    /**
     * The hotbar-only check, also handled entirely by the wrapped CrearItem.
     */
    public boolean hasPlayerThisItemInHotbar(Player player) {
        return this.crearItem.hasPlayerThisItemInHotbar(player);
    }
}
