/*
 * Tracks Interaction entities that act as hitboxes for models drawn on the client, and keeps
 * clients in sync through ClientUtils messages. UUIDs of spawned entities go into livingOnes,
 * which load and save copy to and from SUHCore.FILEinteractionsEntities under the key name; each
 * new entity is announced to online players, and joining players get the whole set. Right-clicks
 * go to the subclass hook and then to registered InteractionEvent callbacks. playAnimation starts
 * a PlayingAnimation chain that schedules animation messages and chat lines at tick offsets.
 */
package me.melnozo.sUHCore.mobs.modMobs.mobs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.utils.Texto;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FInteraction extends FEntity<Interaction> implements Listener {


    private final Set<UUID> livingOnes = new HashSet<>();

    final float width;
    final float height;

    final String modelKeyName;

    public FInteraction(String keyName, String modelKeyName, float width, float height) {
        super(Interaction.class, keyName);
        this.modelKeyName = modelKeyName;
        this.width = width;
        this.height = height;

    }

    public final  void load() {
        JSONObject json = SUHCore.FILEinteractionsEntities;
        // Adds stored UUIDs without clearing the set, so repeat loads merge; non-string entries
        // are skipped and a malformed string makes UUID.fromString throw. A missing key gets an
        // empty array.
        if(json.has(getKeyName())) {
            JSONArray uuids = json.getJSONArray(getKeyName());
            uuids.toList().stream()
                    .filter(o -> o instanceof String)
                    .map(o -> (String) o)
                    .map(UUID::fromString)
                    .forEach(livingOnes::add);
        }else{
            SUHCore.FILEinteractionsEntities.put(getKeyName(), new JSONArray());
        }
    }

    public final void save() {
        //Guardar los ids de la lista en el json
        JSONArray array = new JSONArray(livingOnes.stream().map(UUID::toString).toList());
        SUHCore.FILEinteractionsEntities.put(getKeyName(), array);
    }

    @Override
    protected final void initViewEntity(Interaction entity) {
        entity.setInteractionHeight(height);
        entity.setInteractionWidth(width);
        entity.getScoreboardTags().add("suhInteractionEntity");
        // The type tag carries the lowercase key name, which playIdleAniamtion reads back.
        entity.getScoreboardTags().add("type:" + getKeyName());
        addLivingOne(entity.getUniqueId());
    }


    public Set<UUID> getLivingOnes() {
        return livingOnes;
    }

    void addLivingOne(UUID uuid) {
        this.livingOnes.add(uuid);
        // Players who join later get this UUID from onPlayerJoin instead.
        Bukkit.getOnlinePlayers().forEach(player -> {
            ClientUtils.sendDataToClient(player, "entity", this.modelKeyName + "_" + uuid);
        });
    }

    void removeLivingOne(Interaction entity) {
        // Clients are told first, then the entity is removed from the world and from tracking.
        Bukkit.getOnlinePlayers().forEach(player -> {
            ClientUtils.sendDataToClient(player, "killEntity", this.modelKeyName + "_" + entity.getUniqueId());
        });
        entity.remove();
        this.livingOnes.remove(entity.getUniqueId());
    }



    /**
     * Shared by all subclasses: a UUID here blocks playAnimation for that entity until the chain's
     * end() runs.
     */
    public static final HashSet<UUID> inAnimation = new HashSet<>();



    public static void playIdleAniamtion(Player p, Interaction interaction) {

        //buscar dentro de los scoreboardTags el que tenga formato type:%valor%
        String type = null;

        // Uses the first type: tag found; with none, nothing is sent. Only player p receives it,
        // unlike the broadcast in then.
        tagsfor: for(String tag : interaction.getScoreboardTags()) {
            if(tag.startsWith("type:")) {
                type = tag.substring("type:".length());

                break tagsfor;
            }
        }

        if(type != null) {
            ClientUtils.sendDataToClient(p, "playAnimEntity", type + "_" + interaction.getUniqueId() + "_idle_loop");
        }

    }


    public static class PlayingAnimation {

        /**
         * Running offset in ticks from the chain's start at which the next scheduled step fires.
         */
        private Integer ticks = 0;
        /**
         * Amount of the last delay call, taken back out by the next delay, addDelay or then.
         */
        private Integer lastTick = null;
        private final String keyname;
        private final Interaction interaction;
        public PlayingAnimation(Interaction interaction, String keyname) {
            this.keyname = keyname;
            this.interaction = interaction;
        }

        /**
         * Frees the entity at the current offset; without end the UUID stays in inAnimation and
         * later playAnimation calls for it return null.
         */
        public void end() {
            new BukkitRunnable() {
                @Override
                public void run() {
                    inAnimation.remove(interaction.getUniqueId());
                }
            }.runTaskLater(SUHCore.instance, ticks);
        }

        public PlayingAnimation speakToNearesPlayers(String msg) {

            new BukkitRunnable() {
                @Override
                public void run() {
                    // Players within 10 blocks on each axis of the entity when the task runs get
                    // the colored message and a click sound.
                    interaction.getNearbyEntities(10,10,10).stream()
                                    .filter((o) -> (o instanceof Player))
                                    .map((o) -> (Player) o)
                                    .toList().forEach(p -> {
                            p.sendMessage(Texto.aColor(msg));
                            p.playSound(p, Sound.UI_BUTTON_CLICK,1,1);
                    });
                }
            }.runTaskLater(SUHCore.instance, ticks);
            return this;
        }

        /**
         * A temporary offset: consecutive delay calls replace each other and the next then or
         * addDelay removes it. From ticks 0, delay(20) then delay(30) gives 30, not 50; a
         * following then(10, ...) gives 10. Fractions are truncated.
         */
        public PlayingAnimation delay(double delayTicks) {
            ticks += (int) delayTicks;
            if(lastTick != null)ticks -= lastTick;
            lastTick = (int) delayTicks;
            return this;
        }

        /**
         * A lasting offset that also cancels a pending delay: delay(20).addDelay(5) leaves ticks
         * at 5.
         */
        public PlayingAnimation addDelay(double delayTicks) {
            ticks += (int) delayTicks;
            if(lastTick != null) {
                ticks -= lastTick;
                lastTick = null;
            }
            return this;
        }

        public PlayingAnimation then(double delayTicks, String loopType, String anim) {
            ticks += (int) delayTicks;
            if(lastTick != null) {
                ticks -= lastTick;
                lastTick = null;
            }
            // Every online player gets the modelKeyName_uuid_anim_loopType message at the current
            // offset.
            new BukkitRunnable() {
                @Override
                public void run() {
                    Bukkit.getOnlinePlayers().forEach( (player) -> {
                        ClientUtils.sendDataToClient(player, "playAnimEntity", keyname + "_" + interaction.getUniqueId() + "_" + anim + "_" + loopType);
                    });
                }
            }.runTaskLater(SUHCore.instance, ticks);
            return this;
        }

    }


    @FunctionalInterface
    public static interface InteractionEvent {
        void onEvent(Player player, Interaction interaction);
    }



    public final PlayingAnimation playAnimation(String anim, Interaction interaction, String loopType) {

        // Returns null instead of a chain when the name is unknown or the entity is already
        // animating, so callers must check.
        if(!animations().contains(anim)) {
            FLogger.warning("Animation not found : " + anim);
            return null;
        }
        if(inAnimation.contains(interaction.getUniqueId())) {
            FLogger.warning("Entity is in animation : " + interaction.getUniqueId());
            return null;
        }

        PlayingAnimation playAnim = new PlayingAnimation(interaction, modelKeyName);

       inAnimation.add(interaction.getUniqueId());
       // The first animation goes out at offset 0, which runs on the next tick.
       return playAnim.then(0,loopType,anim);



    }


    @EventHandler(ignoreCancelled = true)
    public final void onPlayerJoin(PlayerJoinEvent event) {

        livingOnes.forEach( uuid -> {
            ClientUtils.sendDataToClient(event.getPlayer(), "entity", modelKeyName + "_" + uuid);
        });
    }


    @EventHandler(ignoreCancelled = true)
    public final void onRightClickAtEntity(PlayerInteractAtEntityEvent event) {
        if(isThisEntity(event.getRightClicked())) {
            ItemStack item = event.getPlayer().getInventory().getItemInMainHand();
            // Holding a TARGET item with that permission removes the entity instead of firing any
            // hooks.
            if(item.getType() == Material.TARGET && event.getPlayer().hasPermission("asa")) {
                removeLivingOne((Interaction) event.getRightClicked());
                return;
            }
            onRightClickAtEntityEvent(event.getPlayer(), (Interaction) event.getRightClicked(), event);
            events.forEach((e) -> {
                e.onEvent(event.getPlayer(), (Interaction) event.getRightClicked());
            });

        }
    }

    public abstract void onRightClickAtEntityEvent(@NotNull Player player, Interaction interaction, PlayerInteractAtEntityEvent event);




   public abstract List<String> animations();


    /**
     * A HashSet, so callbacks run in no fixed order and adding the same instance twice keeps one.
     */
    private final Set<InteractionEvent> events = new HashSet<>();

    public final void addEvent(InteractionEvent event) {
        this.events.add(event);
    }

}
