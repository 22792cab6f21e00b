/*
 * Runs a hide-and-seek minigame whose doors are built from three entities: an armor stand wearing
 * the door model, a small carrier armor stand, and an invisible shulker riding the carrier as the
 * solid part. The constructor reads door records from the base class's JSON into a set. The
 * summon, lock and interact paths change that set, and saveMinigameData writes it back. Admin
 * commands fill red and blue teams, and the sprint handler uses those team sets to choose which
 * footstep sounds a repeating task plays. Right-clicking the carrier or the shulker swings the
 * door through per-tick teleports scheduled on the server.
 */
package me.melnozo.sUHCore.minijuegos;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FEntity;
import me.melnozo.sUHCore.utils.OffTopic;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class HideAndSeek extends MiniJuegoBase {

    /**
     * Each symbol pairs a one-letter code, used to build the door's item model name, with the key
     * item that unlocks doors bearing it. The constant names are what the JSON and the summon
     * command store and parse.
     */
    private enum Symbol {
        TRIANGLE("T", SUHItems.LLAVE_TRIANGULO),
        SQUARE("S", SUHItems.LLAVE_CUADRADO),
        CIRCLE("C", SUHItems.LLAVE_CIRCULO);;

        private final String caracter;
        private final SUHItems key;
        Symbol(String caracter, SUHItems key) {
            this.caracter = caracter;
            this.key = key;
        }

        public SUHItems getKey() {
            return key;
        }

        public String getCaracter() {
            return caracter;
        }
    }


    /**
     * Holds the carrier armor stand (saved as "a") and the shulker that rides it (saved as "s").
     * Door lookup on click matches either UUID.
     */
    private record Collision(UUID stand, UUID shulker) {

        @NotNull
        @Override
        public String toString() {
            return "Collision{" +
                    "stand=" + stand +
                    ", shulker=" + shulker +
                    '}';
        }
    }

    /**
     * Mutable state of one door. axis is the armor stand wearing the model, and yaw is its closed
     * facing, which must be -90, 0, 90 or 180 for the switch statements below to accept it. A
     * locked door needs the matching key, and opened tells the animation which way to turn.
     */
    private static class Door {
        public final UUID axis;
        public final Collision collision;
        public final Symbol symbol;
        public final Integer yaw;
        public boolean locked;
        public boolean opened;

        public Door(UUID axis, Collision collision, Symbol symbol, Integer yaw, boolean locked, boolean opened) {
            this.axis = axis;
            this.collision = collision;
            this.symbol = symbol;
            this.yaw = yaw;
            this.locked = locked;
            this.opened = opened;
        }

        public void setOpened(boolean opened) {
            this.opened = opened;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        @Override
        public String toString() {
            return "Door{" +
                    "axis=" + axis +
                    ", collision=" + collision +
                    ", symbol=" + symbol +
                    ", yaw=" + yaw +
                    ", locked=" + locked +
                    ", opened=" + opened +
                    '}';
        }
    }

    /**
     * Loaded from JSON and changed in place. Entities are only looked up by UUID when a door is
     * used, so a stored door can point at entities that no longer exist.
     */
    private final Set<Door> doors = new HashSet<>();
    public HideAndSeek(World world, String keyName) {
        super(world, keyName);
        // Each entry needs axis, collision.a, collision.s, symbol, yaw, locked and opened.
        // org.json throws if any of them is missing or has the wrong type, which aborts
        // construction.
        if (jsonMinigame.has("doors")) {
            JSONArray doors = jsonMinigame.getJSONArray("doors");
            for (int i = 0; i < doors.length(); i++) {
                JSONObject door = doors.getJSONObject(i);
                JSONObject collision = door.getJSONObject("collision");
                Door doorObject = new Door(UUID.fromString(door.getString("axis")),
                        new Collision(UUID.fromString(collision.getString("a")),
                        UUID.fromString(collision.getString("s"))),
                        Symbol.valueOf(door.getString("symbol")),
                        door.getInt("yaw"),
                        door.getBoolean("locked"),
                        door.getBoolean("opened"));
                this.doors.add(doorObject);
            }

            FLogger.debugging("door cargadas hs:" + this.doors.size());
        }
    }

    @Override
    protected void comando(@NotNull Player p, @NotNull String[] s) {
        // s[0] picks the subcommand. summonDoor and grupos do nothing unless an argument follows
        // it.
        switch (s[0]) {
            case "summonDoor":
                if (s.length >= 2) {
                    summnoDoor(p, s[1]);
                }
                break;
            case "bloquearTodo" :
                bloquearTodasLasPuertas(p.getWorld());
                break;
            case "grupos":
                if (s.length >= 2) {
                    gruposFormar(s);
                }
                break;
            // clearGrupoV only removes the red and blue glows and leaves team membership, while
            // clearGrupoF empties the teams and leaves the glow, so a full reset needs both.
            case "clearGrupoV":
                OffTopic.removeGlow("red");
                OffTopic.removeGlow("blue");
                break;
            case "clearGrupoF":
                hunters.clear();
                runners.clear();
                break;
            default:
        }
    }

    /**
     * Team membership by UUID, read by startRunningSound to pick a sound set. These sets grow
     * across grupos calls until clearGrupoF empties them.
     */
    private final Set<UUID> hunters = new HashSet<>();
    private final Set<UUID> runners = new HashSet<>();
    /**
     * Holds only the players named in the latest grupos call, because each call clears it first.
     */
    final Set<Player> players = new HashSet<>();

    /**
     * Expects s[1] as the colour and s[2] onward as player names, e.g. "grupos red A B" adds both
     * players to hunters with a red glow. Names that are not online are skipped, and any colour
     * other than red or blue adds nobody to a team.
     */
    void gruposFormar(String[] s) {
        players.clear();
        String color = s[1];
        for (int i = 2; i < s.length; i++) {
            Player player = Bukkit.getPlayer(s[i]);
            if(player != null) {
                players.add(player);
            }
        }
        if (color.equals("red")) {
            for (Player p : players) {
                hunters.add(p.getUniqueId());
                OffTopic.applyGlow(p, ChatColor.RED,
                        "red");
            }
        } else if (color.equals("blue")) {
            for (Player p : players) {
                runners.add(p.getUniqueId());
                OffTopic.applyGlow(p, ChatColor.BLUE, "blue");
            }
        }
    }

    /**
     * Maps a sprinting player's UUID to the scheduler id of their sound task, so the task can be
     * cancelled and a second one is never started for the same player.
     */
    private final HashMap<UUID, Integer> runningTasks = new HashMap<>();
    /**
     * Ticks between footstep sounds; 5 ticks gives four sounds per second at 20 ticks per second.
     */
    private final int intervalTicks = 5;

   @EventHandler
    public void onSprint(PlayerToggleSprintEvent event) {
        Player player = event.getPlayer();
        if (event.isSprinting()) {
            startRunningSound(player);
        } else {
            stopRunningSound(player);
        }
    }
    /**
     * Players on neither team get no task. The limit bounds the random sound index, so hunters and
     * runners draw from different numbers of variants, and the sound name is built as
     * entity.hunter.N or entity.runners.N.
     */
    private void startRunningSound(Player player) {
        UUID uuid = player.getUniqueId();
        if (runningTasks.containsKey(uuid)) return; // Ya está corriendo

        String team;
        int limit;
        if (hunters.contains(uuid)) {
            team = "hunter";
            limit = 5;
        } else if (runners.contains(player.getUniqueId())) {
            team = "runners";
            limit = 10;
        } else {
            team = null;
            limit = 0;
        }

        if (team == null || limit == 0) {
            return;
        }

        // The task also stops itself when the player logs off or stops sprinting, which covers
        // cases where no toggle event arrives. Sounds play for every online player at the
        // sprinter's position, but only while the sprinter is on the ground and not flying.
        int taskId = new BukkitRunnable() {
            @Override
            public void run() {
                if (!player.isOnline() || !player.isSprinting()) {
                    stopRunningSound(player);
                    this.cancel();
                    return;
                }

                int i = SUHCore.random.nextInt(1, limit);
                if(!player.isFlying() && player.isOnGround()) {
                    Bukkit.getOnlinePlayers().forEach(p -> p.playSound(player.getLocation(), "entity." + team + "." + i, SoundCategory.PLAYERS, 1,1));
                }
            }

        }.runTaskTimer(SUHCore.instance, 0, intervalTicks).getTaskId();

        runningTasks.put(uuid, taskId);
    }
    /**
     * Does nothing for players without a task. Cancelling the task and removing the entry lets a
     * later sprint start a fresh task.
     */
    private void stopRunningSound(Player player) {
        UUID uuid = player.getUniqueId();
        if (runningTasks.containsKey(uuid)) {
            Bukkit.getScheduler().cancelTask(runningTasks.get(uuid));
            runningTasks.remove(uuid);
        }
    }

    /**
     * Only main-hand interactions count, because this event fires once per hand. Every door entity
     * carries the door tag, but openNaNoor only acts on the carrier or the shulker, so clicks on
     * the model stand find no door.
     */
    @EventHandler
    public void onInteract(PlayerInteractEntityEvent e) {
        if(e.getHand() != EquipmentSlot.HAND) return;
        if(e.getRightClicked().getScoreboardTags().contains("door")) {
            Entity entity = e.getRightClicked();
            FLogger.info("pasa" + entity.getName());
            openNaNoor(e.getRightClicked(), e.getPlayer(), true);
        }
    }

    /**
     * UUIDs of clicked entities whose door is mid-animation; openNaNoor ignores further clicks on
     * them until the animation task clears the entry.
     */
    private final Set<UUID> clickedEntityes = new HashSet<>();

    /**
     * Iterates with an explicit Iterator so that a door with any missing entity can be dropped
     * mid-loop, and whichever of its entities still exist are removed as well.
     */
    void bloquearTodasLasPuertas(World world) {
        Iterator<Door> iterator = doors.iterator();
        while (iterator.hasNext()) {
            Door door = iterator.next();
            ArmorStand axis = (ArmorStand) world.getEntity(door.axis);
            ArmorStand carry = (ArmorStand) world.getEntity(door.collision.stand);
            Shulker colShulker = (Shulker) world.getEntity(door.collision.shulker);
            if(axis == null || carry == null || colShulker == null) {
                if(axis != null) {
                    axis.remove();
                }
                if(carry != null) {
                    carry.remove();
                }
                if(colShulker != null) {
                    colShulker.remove();
                }
                iterator.remove();
                FLogger.warning("puerta corrupta eliminada en");
                continue;
            }
            // Locked doors are left as they are; only unlocked doors are reset to the closed pose
            // and relocked.
            if(door.locked) {
                continue;
            }
            Location axisLoc = axis.getLocation().clone();
            axisLoc.setYaw(door.yaw);
            axis.teleport(axisLoc);
            // The shulker is dismounted before the carrier is teleported and remounted after, so
            // the passenger does not stop the teleport.
            carry.removePassenger(colShulker);
            // Moves the carrier back beside the model stand, where summnoDoor placed it. For yaw 0
            // the offset is {-0.5, 0}, negated to +0.5 on x, and the carrier sits 0.4 lower.
            double[] doorlocation = switch (door.yaw) {
                case -90 -> new double[]{0, 0.5};
                case 0 -> new double[]{-0.5, 0};
                case 90 -> new double[]{0, -0.5};
                case 180 -> new double[]{0.5, 0};
                default -> throw new IllegalStateException("Unexpected value: " + door.yaw);
            };
            carry.teleport(axis.getLocation().clone().add(doorlocation[0] * -1, -0.4, doorlocation[1] * -1));
            carry.addPassenger(colShulker);
            door.locked = true;
            door.opened = false;
        }

    }

    /**
     * Removes the record first, then whichever of its three entities still exist in the world.
     */
    void removeDoor(Door door, World world) {
        doors.remove(door);
        Entity axis = world.getEntity(door.axis);
        Entity carry = world.getEntity(door.collision.stand);
        Entity colShulker = world.getEntity(door.collision.shulker);
        if(axis != null) axis.remove();
        if(carry != null) carry.remove();
        if(colShulker != null) colShulker.remove();
    }

    Set<UUID> cooldownPlayer = new HashSet<>();
    /**
     * Returns true while the player is throttled. Otherwise it marks the player, schedules the
     * mark's removal 100 ticks (5 seconds at 20 ticks per second) later and returns false, so the
     * caller acts at most once per window.
     */
    private boolean cooldown(Player player) {
        if(cooldownPlayer.contains(player.getUniqueId())) return true;
        else cooldownPlayer.add(player.getUniqueId());
        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                cooldownPlayer.remove(player.getUniqueId());
            }
        };
        task.runTaskLater(SUHCore.instance, 100L);
        return false;
    }
    /**
     * Swings the door that owns the clicked carrier or shulker, toggling it between closed and
     * open. With reopen true, a swing back is scheduled after the animation.
     */
    void openNaNoor(Entity entity, Player p, boolean reopen) {
        if(clickedEntityes.contains(entity.getUniqueId())) return;
        Door door = null;

        for (Door d : doors) {
            if(d.collision.stand.equals(entity.getUniqueId()) || d.collision.shulker.equals(entity.getUniqueId())) {
                door = d;
                FLogger.info("puertaencontrada");
                break;
            }
        }
        if(door == null) {
            return;
        }

        // Holding a target block with the asa permission deletes the door instead of moving it.
        ItemStack hand = p.getInventory().getItemInMainHand();
        if(hand.getType() == Material.TARGET && p.hasPermission("asa")) {
            clickedEntityes.remove(entity.getUniqueId());
            removeDoor(door, p.getWorld());
            return;
        }
        // A locked door needs its symbol's key, and the key must not be on item cooldown. On
        // failure, a force sound plays for every online player at their own position, limited by
        // cooldown. On success, the key goes on a 200-tick cooldown and the door is unlocked
        // below, so later swings need no key.
        if(door.locked) {
            FLogger.info("testing  llave");
            if(p.hasCooldown(hand) || !door.symbol.getKey().isThisItem(hand)) {
                if(cooldown(p)) return;
                Bukkit.getOnlinePlayers().forEach(py -> {
                    py.playSound(py.getLocation(), "doors.force", SoundCategory.PLAYERS, 2, 1);
                });
                return;
            }
            p.setCooldown(hand, 200);
            FLogger.info("llave paso");
        }

        // Marked before the animation starts so that repeated clicks during the swing are ignored;
        // the running task clears the mark at the end.
        clickedEntityes.add(entity.getUniqueId());

        // With 10 frames at 1 tick each, desplazamientoportick is 2.0 / 10 = 0.2. The tables below
        // hold half of that, 0.1 blocks per tick, so the carrier slides 1 block over a full swing.
        int frames = 10;
        int intervalo = 1;
        FLogger.info("valido");
        int ticksTotales = frames * intervalo;
        double desplazamientoportick = 2.0 / ticksTotales;
        // Yaw change per tick: 9 degrees, 90 in total for every swing.
        double yawpertick = 90.0 / ticksTotales;
        // Only indexes 2 and 3 are read, as the x and z steps. For example, yaw 0 slides the
        // carrier along x by 0.1 per tick, and yaw 90 slides it along z.
        double[] dorMovment = switch (door.yaw) {
            case -90 -> new double[]{desplazamientoportick/2, 0, 0, -desplazamientoportick/2};
            case 0 -> new double[]{0,desplazamientoportick/2, desplazamientoportick/2,0};
            case 90 -> new double[]{-desplazamientoportick/2, 0, 0, desplazamientoportick/2};
            case 180 -> new double[]{0,-desplazamientoportick/2, -desplazamientoportick/2,0};
            default -> throw new IllegalStateException("Unexpected value: " + door.yaw);
        };
        ArmorStand axis = (ArmorStand) p.getWorld().getEntity(door.axis);
        ArmorStand carry = (ArmorStand) p.getWorld().getEntity(door.collision.stand);
        Shulker colShulker = (Shulker) p.getWorld().getEntity(door.collision.shulker);

        // A door with a missing entity is dropped from the set here, and the entities that remain
        // are not removed.
        if(axis == null || carry == null || colShulker == null) {
            doors.remove(door);
            FLogger.warning("puerta corrupta eliminada en" + p.getLocation().toString());
            return;
        }
        FLogger.info("nada nulo");
        // sentido del giro: +1 si estaba abierta, -1 si estaba cerrada
        int modifiquer = 0;

        if(door.opened) {
            Bukkit.getOnlinePlayers().forEach(py -> {
                py.playSound(axis.getLocation(), "doors.close", SoundCategory.PLAYERS, 2, 1);
            });
            modifiquer = 1;
        } else {
            Bukkit.getOnlinePlayers().forEach(py -> {
                py.playSound(axis.getLocation(), "doors.open", SoundCategory.PLAYERS, 2, 1);
            });
            modifiquer = -1;
        }
        // The state flips before the animation runs, and any swing leaves the door unlocked until
        // bloquearTodo relocks it.
        door.setOpened(!door.opened);
        door.locked = false;
        int finalModifiquer = modifiquer;
        new BukkitRunnable() {
            // Counts runs of the task: runs with i from 0 to 9 move the door, and the eleventh run
            // ends the task.
            int i = 0;

            @Override
            public void run() {
                // After 10 frames the entity is released for clicks again; when reopen is true the
                // door is swung back automatically 40 ticks later, and that call passes false so
                // it does not chain again.
                if (i++ >= frames) {
                    FLogger.info("cancelado");
                    clickedEntityes.remove(entity.getUniqueId());
                    cancel();
                    if (reopen) {
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                openNaNoor(entity, p, false);
                            }
                        }.runTaskLater(SUHCore.instance, 40L);
                    }
                    return;
                }

                // Each frame subtracts yawpertick times the sign from the model stand's yaw.
                // Opening a yaw 0 door (sign -1) turns it by +9 degrees per tick, reaching +90
                // after 10 ticks, while the carrier moves 0.1 × -1 on x per tick, 1 block in
                // total. Closing reverses both.
                Location newLocation = axis.getLocation().clone();
                newLocation.setYaw((float) (axis.getLocation().getYaw() - (yawpertick * finalModifiquer)));
                axis.teleport(newLocation);

                // Dismounting, moving and remounting on every tick keeps the shulker riding the
                // carrier to its new spot, so the solid part follows the door.
                carry.removePassenger(colShulker);
                newLocation = carry.getLocation().clone();
                newLocation.setX(newLocation.getX() + (dorMovment[2] * finalModifiquer));
                newLocation.setZ(newLocation.getZ() + (dorMovment[3] * finalModifiquer));
                carry.teleport(newLocation);
                carry.addPassenger(colShulker);
            }
        }.runTaskTimer(SUHCore.instance, 0L, intervalo);
    }


    /**
     * Builds a new door at the centre of the player's block, facing the player's snapped yaw. The
     * symbol name may be triangle, square or circle in any case; other names make valueOf throw.
     */
    void summnoDoor(Player p, String symbolName) {
        Symbol symbol = Symbol.valueOf(symbolName.toUpperCase());
        Location location = p.getLocation().clone();
        location.setX(location.getBlockX() + 0.5);
        location.setY(location.getBlockY());
        location.setZ(location.getBlockZ() + 0.5);
        int yaw = OffTopic.getNearestYawAngle(location.getYaw());
        location.setYaw(yaw);
        location.setPitch(0);

        // The small carrier sits 0.4 below the block centre and later takes the shulker as its
        // passenger.
        ArmorStand carry = location.getWorld().spawn(location.clone()
                .add(0, -0.4, 0), ArmorStand.class);
        carry.setSmall(true);
        putStuffToAS(carry, "move");

        // The model stand is placed half a block off centre on the side given by the yaw, e.g. yaw
        // 0 puts it at x - 0.5. The door model turns around this stand.
        double[] doorlocation = switch (yaw) {
            case -90 -> new double[]{0, 0.49};
            case 0 -> new double[]{-0.5, 0};
            case 90 -> new double[]{0, -0.5};
            case 180 -> new double[]{0.49, 0};
            default -> throw new IllegalStateException("Unexpected value: " + yaw);
        };

        ArmorStand door = location.getWorld().spawn(location.clone().add(doorlocation[0], 0, doorlocation[1]), ArmorStand.class);
        putStuffToAS(door, "door");
        // The model name is hsdoor_ plus the lower-cased symbol letter, e.g. hsdoor_t for
        // TRIANGLE.
        String symbolKey = "hsdoor_" + symbol.caracter.toLowerCase();
        door.getEquipment().setHelmet(FEntity.getItemstackWhitItemModel(Material.STICK, symbolKey));

        // The shulker at the block centre is the invisible, immobile solid part of the door, and
        // its door tag lets onInteract receive clicks on it.
        Shulker shulker = location.getWorld().spawn(location, Shulker.class);
        shulker.setGravity(false);
        shulker.setInvulnerable(true);
        shulker.setAI(false);
        shulker.setSilent(true);
        shulker.setInvisible(true);
        shulker.getScoreboardTags().add("door");
        shulker.getScoreboardTags().add("shulker");


        Collision collision = new Collision(carry.getUniqueId(), shulker.getUniqueId());
        // New doors start locked and closed.
        Door doorObject = new Door(door.getUniqueId(), collision, symbol, yaw, true, false);
        FLogger.debugging("entidad generada en " + location.getWorld().getName() + " -> " + doorObject);
        doors.add(doorObject);

        carry.addPassenger(shulker);
    }

    /**
     * Disabled slots stop players from taking or placing armor on the stand. The id tag (move or
     * door) tells the two stands apart, and the shared door tag routes clicks to onInteract.
     */
    void putStuffToAS(ArmorStand stand, String id) {
        stand.addDisabledSlots(EquipmentSlot.HEAD);
        stand.addDisabledSlots(EquipmentSlot.CHEST);
        stand.addDisabledSlots(EquipmentSlot.LEGS);
        stand.addDisabledSlots(EquipmentSlot.FEET);
        stand.setGravity(false);
        stand.setBasePlate(false);
        stand.setArms(false);
        stand.setInvisible(true);
        stand.setInvulnerable(true);

        // etiquetas
        stand.getScoreboardTags().add(id);
        stand.getScoreboardTags().add("door");
    }

    @Override
    protected void saveMinigameData() {
        JSONArray doors = new JSONArray();
        for (Door door : this.doors) {
            JSONObject doorObject = new JSONObject();
            JSONObject collision = new JSONObject();
            collision.put("a", door.collision.stand.toString());
            collision.put("s", door.collision.shulker.toString());
            doorObject.put("collision", collision);
            doorObject.put("axis", door.axis);
            doorObject.put("yaw", door.yaw);
            doorObject.put("locked", door.locked);
            doorObject.put("symbol", door.symbol.toString());
            doorObject.put("opened", door.opened);
            doors.put(doorObject);
        }
        super.jsonMinigame.put("doors", doors);
    }
}
