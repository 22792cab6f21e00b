/*
 * Turns a square floor of blocks around a saved center into block displays backed by barriers,
 * spins those displays and nearby players around the center, then puts everything back. The
 * subcommands of the command named after the key drive all of this. The center and radius live in
 * the shared JSON under "center". transformar records each replaced block's data in
 * hashMapLocBlock and each display's start spot in hashMap. rotarEstructura moves the displays and
 * uses those spots to snap them back, and reset removes displays and writes the saved block data
 * back. Bulk work runs as repeating tasks that handle a fixed number of positions per tick, so
 * work started by one subcommand can still be running when the next begins.
 */
package me.melnozo.sUHCore.minijuegos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class Mingle extends MiniJuegoBase {
    /**
     * Start location of each display, saved when transformar spawns it or when a rotation begins,
     * and used at the end of a rotation to put the display back exactly, undoing drift from
     * repeated small rotations.
     */
    private final HashMap<BlockDisplay, Location> hashMap = new HashMap<>();
    /**
     * Original block data keyed by redondearCords locations, whose X and Z are whole block numbers
     * and whose yaw and pitch are zero, so keys built in transformar and reset compare equal. A
     * present key means the block there is now a barrier and must not be captured again.
     */
    private final HashMap<Location, BlockData> hashMapLocBlock = new HashMap<>();
    /**
     * Displays spawned by transformar, in spawn order; the rotation task walks this list each tick
     * and reset empties it.
     */
    private final List<BlockDisplay> displays = new ArrayList<>();
    /**
     * Armor stand spawned at the center by transformar; during a rotation each moved player is
     * turned to face directly away from it.
     */
    private Entity armStand = null;
    Location center;

    private record Collision(UUID stand, UUID shulker) {
        @Override
        public @NotNull String toString() {
            return "Collision{" +
                    "stand=" + stand +
                    ", shulker=" + shulker +
                    '}';
        }
    }

    private static class Door {
        public final UUID axis;
        public final Collision collision;
        public final Integer yaw;
        public boolean locked;
        public boolean opened;

        public Door(UUID axis, Collision collision, Integer yaw, boolean locked, boolean opened) {
            this.axis = axis;
            this.collision = collision;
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
                    ", yaw=" + yaw +
                    ", locked=" + locked +
                    ", opened=" + opened +
                    '}';
        }
    }

    public Mingle(World world, String keyName) {
        super(world, keyName);
        // Without a saved center, defaults to (0, 100, 0) in this minigame's world with radius 0,
        // and writes that into the shared JSON so it is saved with the rest.
        if (!jsonMinigame.has("center")) {
            JSONObject center = new JSONObject();
            center.put("world", world.getName());
            center.put("x", 0);
            center.put("y", 100);
            center.put("z", 0);
            center.put("radio", 0);
            this.center = new Location(world, center.getDouble("x"), center.getDouble("y"), center.getDouble("z"), 0, 0);
            jsonMinigame.put("center", center);
            return;
        }
        JSONObject loc = jsonMinigame.getJSONObject("center");
        // The world is looked up by its stored name, so a world that is not loaded gives a
        // Location with a null world.
        this.center = new Location(Bukkit.getWorld(loc.getString("world")), loc.getDouble("x"), loc.getDouble("y"), loc.getDouble("z"), 0, 0);
    }


    @Override
    protected void comando(@NotNull Player commandSender, @NotNull String[] strings) {


        // onCommand only calls here with at least one argument, so strings[0] exists; unknown
        // subcommands do nothing.
        if (strings[0].equalsIgnoreCase("setMingleCenter")) {
            setMingleCenter(commandSender, strings);
        } else if (strings[0].equalsIgnoreCase("transformar")) {
            transformar();
        } else if (strings[0].equalsIgnoreCase("rotar")) {
            // Needs turns and seconds; a non-numeric value makes parseInt throw
            // NumberFormatException and nothing runs.
            if (strings.length < 3) return;
            int vueltas = Integer.parseInt(strings[1]);
            int segundos = Integer.parseInt(strings[2]);
            rotarEstructura(vueltas, segundos, strings);
        } else if (strings[0].equalsIgnoreCase("debug")) {
            debug(commandSender, strings);
        } else if (strings[0].equalsIgnoreCase("reset")) {
            reset(strings);
        } else if (strings[0].equalsIgnoreCase("luz")) {
            if (strings.length < 2) return;
            // Any word other than "on" switches the lights off.
            boolean turn = strings[1].equalsIgnoreCase("on");
            luz(turn);
        }
    }

    private void addHashMap(BlockDisplay display) {
        // Overwrites any earlier entry with where the display stands now.
        hashMap.put(display, display.getLocation());
    }

    private void delHashMap(BlockDisplay display) {
        hashMap.remove(display);
    }

    private Location getHashMap(BlockDisplay display) {
        return hashMap.getOrDefault(display, null);
    }

    private void locBlockaddHashMap(Location location, BlockData data) {
        hashMapLocBlock.put(location, data);
        FLogger.info("guardado " + data);
    }

    private void locBlockdelHashMap(Location location) {
        hashMapLocBlock.remove(location);
        FLogger.info("removido loc ");
    }

    private BlockData locBlockgetHashMap(Location location) {
        // The fallback is the block currently in the world, and it is read even when an entry
        // exists, since getOrDefault takes it as an argument.
        FLogger.info("dando " + hashMapLocBlock.getOrDefault(location, location.getBlock().getBlockData()));
        return hashMapLocBlock.getOrDefault(location, location.getBlock().getBlockData());
    }


    private void luz(boolean turn) {
        Location loc = center.clone();
        int baseRadius = (int) jsonMinigame.getJSONObject("center").getDouble("radio");
        // The cube reaches twice the radius from the center on X and Z, wider than the floor
        // square. For radio 5: span 10, max 20, so 21 by 21 columns over 21 layers starting one
        // block below the center, 9261 positions, done in a single tick.
        int span = baseRadius * 2;
        Location start = new Location(loc.getWorld(), loc.getBlockX() - span, loc.getBlockY(), loc.getBlockZ() - span, 0, 0);
        int max = span * 2;
        int BLOCKS_PER_TICK = 40_000;
        new BukkitRunnable() {
            int x = 0, y = 0, z = 0;
            @Override
            public void run() {
                // Visits X fastest, then Z, then Y; the counters live in the runnable's fields so
                // the next tick resumes where this one stopped.
                for (int processed = 0; processed < BLOCKS_PER_TICK; processed++) {
                    if (y > max) {
                        cancel();
                        return;
                    }

                    Location currentLocation = start.clone().add(x, y - 1, z);
                    Block b = currentLocation.getBlock();
                    // Off swaps ochre froglight to black wool and glowstone to black terracotta;
                    // on does the reverse, so repeating the same direction changes nothing more.
                    if (!turn) {
                        if (b.getType() == Material.OCHRE_FROGLIGHT) {
                            b.setType(Material.BLACK_WOOL);
                        } else if (b.getType() == Material.GLOWSTONE) {
                            b.setType(Material.BLACK_TERRACOTTA);
                        }
                    } else {
                        if (b.getType() == Material.BLACK_WOOL) {
                            b.setType(Material.OCHRE_FROGLIGHT);
                        } else if (b.getType() == Material.BLACK_TERRACOTTA) {
                            b.setType(Material.GLOWSTONE);
                        }
                    }
                    x++;
                    if (x > max) {
                        x = 0;
                        z++;
                    }
                    if (z > max) {
                        z = 0;
                        y++;
                    }
                }
            }
        }.runTaskTimer(SUHCore.instance, 0, 1);
    }

    private void debug(CommandSender commandSender, String[] strings) {
        commandSender.sendMessage(center.toString());
    }

    private void reset(String[] strings) {

        if (strings.length >= 2) {
            // With a second argument the lights are switched first: "true" turns them on, anything
            // else off.
            boolean turn = strings[1].equalsIgnoreCase("true");
            luz(turn);
        }

        FLogger.info("reset() iniciado");
        Location loc = center.clone();
        int radius = (int) jsonMinigame.getJSONObject("center").getDouble("radio");

        List<BlockDisplay> toRemove = new ArrayList<>();
        // Only the list is emptied; the hashMap entries for these displays stay.
        displays.clear();

        // Collects every block display within radius + 1 on X and Z and 1 on Y of the center,
        // including displays this class did not spawn.
        loc.getNearbyEntities(radius + 1, 1, radius + 1).forEach(e -> {
            if (e instanceof BlockDisplay bd){
                toRemove.add(bd);
            }
        });

        Location blockMain = new Location(loc.getWorld(), loc.getBlockX() - radius, loc.getBlockY(), loc.getBlockZ() - radius, 0, 0);
        int max = radius * 2;
        final int ENTITIES_PER_TICK = 500;
        final int BLOCKS_PER_TICK = 500;

        new BukkitRunnable() {
            int phase = 0;
            int entIdx = 0;
            int x = 0, z = 0;

            @Override
            public void run() {
                // Phase 0 removes up to 500 displays per tick; the tick that finishes them only
                // switches the phase, so blocks start on the next tick. With no displays found,
                // that happens on the first tick.
                if (phase == 0) {
                    for (int processed = 0; entIdx < toRemove.size() && processed < ENTITIES_PER_TICK; processed++) {
                        BlockDisplay bd = toRemove.get(entIdx++);
                        if (!bd.isDead()) bd.remove();
                    }
                    if (entIdx >= toRemove.size()) {
                        phase = 1;
                    }
                    return;
                }

                // Phase 1 walks the floor square row by row, 500 positions per tick; for radio 10
                // that is 21 × 21 = 441 positions in one tick.
                for (int processed = 0; processed < BLOCKS_PER_TICK; processed++) {
                    if (z > max) {
                        cancel();
                        FLogger.info("reset() completado");
                        return;
                    }

                    Location currentLocation = blockMain.clone().add(x, 0, z);
                    // Built as in transformar: there X and Z carried +0.5, which getBlockX drops,
                    // and Y is the center's block Y in both, so the keys match.
                    Location key = redondearCords(currentLocation);

                    // Only positions transformar captured are written back; removing the entry
                    // lets a later transformar capture the block again.
                    if (hashMapLocBlock.containsKey(key)) {
                        Block currentBlock = currentLocation.getBlock();
                        currentBlock.setBlockData(locBlockgetHashMap(key));
                        locBlockdelHashMap(key);
                    }

                    x++;
                    if (x > max) {
                        x = 0;
                        z++;
                    }
                }
            }
        }.runTaskTimer(SUHCore.instance, 0, 1);
    }

    private void setMingleCenter(Player player, String[] strings) {
        if (strings.length >= 2) {
            // parseInt throws on a non-number; with fewer than two arguments nothing changes.
            Integer radiuo = Integer.parseInt(strings[1]);
            JSONObject loc = jsonMinigame.getJSONObject("center");
            String mundo = player.getWorld().getName();
            int x = player.getLocation().getBlockX();
            int y = player.getLocation().getBlockY();
            int z = player.getLocation().getBlockZ();
            // Only the JSON in memory changes; it reaches storage through save().
            loc.put("world", mundo);
            loc.put("x", x);
            loc.put("y", y);
            loc.put("z", z);
            loc.put("radio", radiuo);
            jsonMinigame.put("center", loc);
            center = redondearCords(player.getLocation());
            player.sendMessage("hecho");
        }
    }

    /**
     * Replaces every non-air block of the floor square not already replaced with a display showing
     * it and a barrier in its place, 200 positions per tick.
     */
    private void transformar() {
        int radius = (int) jsonMinigame.getJSONObject("center").getDouble("radio");

        if (armStand != null) armStand.remove();
        // Replaces any earlier stand, so rotations face players away from the newest one.
        armStand = center.getWorld().spawn(center, ArmorStand.class);


        Location blockMain = new Location(center.getWorld(), center.getBlockX() - radius, center.getBlockY(), center.getBlockZ() - radius, 0, 0);


        List<Location> blocks = new ArrayList<>();
        // Positions are block centers of the (2·radio + 1)² square at the center's Y; with radio
        // 10 that is 441 positions, handled 200 per tick over three ticks (200, 200, 41).
        for (int x = 0; x <= radius * 2; x++) {
            for (int z = 0; z <= radius * 2; z++) {
                Location currentLocation = blockMain.clone().add(x + 0.5, 0, z + 0.5);
                blocks.add(currentLocation);
            }
        }

        new BukkitRunnable() {
            int index = 0;

            @Override
            public void run() {
                for (int processed = 0; index < blocks.size() && processed < 200; processed++) {
                    Location currentLocation = blocks.get(index);
                    Block currentBlock = currentLocation.getBlock();

                    // Air is left alone, and a position already in hashMapLocBlock holds a barrier
                    // from an earlier run, so it is skipped rather than captured as a barrier.
                    if (currentBlock.getType() != Material.AIR && !hashMapLocBlock.containsKey(redondearCords(currentLocation))) {
                        locBlockaddHashMap(redondearCords(currentLocation), currentBlock.getBlockData());
                        BlockDisplay display = (BlockDisplay) currentLocation.getWorld().spawnEntity(currentLocation, EntityType.BLOCK_DISPLAY);
                        Transformation transformation = display.getTransformation();
                        // The entity sits at the block center, so shifting the rendered block by
                        // −0.5 on X and Z lines it up with the original cell.
                        transformation.getTranslation().set(-0.5, 0, -0.5);
                        display.setTransformation(transformation);
                        display.setBlock(currentBlock.getBlockData());
                        displays.add(display);
                        addHashMap(display);
                        // The barrier keeps the floor solid to stand on while the visible block is
                        // now the display.
                        currentBlock.setType(Material.BARRIER);
                    }

                    index++;
                }

                if (index >= blocks.size()) {
                    cancel();
                }
            }
        }.runTaskTimer(SUHCore.instance, 0, 1);

    }


    private Location redondearCords(Location loc) {
        return new Location(loc.getWorld(), loc.getBlockX(), loc.getY(), loc.getBlockZ(), 0, 0);
    }

    private void rotarEstructura(int vueltas, int segundos, String[] strings) {
        // A fourth argument "true" transforms first; its displays are added over later ticks, each
        // with its starting place saved when it is made.
        if (strings.length >= 4) {
            if (strings[3].equalsIgnoreCase("true")) {
                transformar();
            }
        }

        // Each turn is a quarter circle, π/2 radians or 90°, spread over 20 ticks per second. Four
        // turns in 10 seconds give 2π over 200 ticks, π/100 radians and 1.8° per tick. Zero
        // seconds gives a single tick; zero or negative turns end on the first tick.
        double totalRotacion = (Math.PI * vueltas) / 2;
        double incremento = totalRotacion / Math.max(1, 20 * segundos);
        double gradostotales = 90 * vueltas;
        double gradosPerTick = gradostotales / Math.max(1, segundos * 20);

        // Records the current spot of every display already listed as its restore point before
        // anything moves.
        for (BlockDisplay display : displays) {
            addHashMap(display);
        }

        new BukkitRunnable() {
            double rotacionActual = 0;
            double gradoActual = 0;
            // Cos and sin of the per-tick angle are computed once; each tick rotates the current
            // offsets by that fixed step, so each position builds on the previous tick's.
            final double cos = Math.cos(incremento);
            final double sin = Math.sin(incremento);

            @Override
            public void run() {
                // Checked before moving, so one tick after the last step the displays are restored
                // and the lights switched off; floating error in the running sum can add one extra
                // step.
                if (rotacionActual >= totalRotacion) {
                    // Restaurar ubicaciones originales y limpiar
                    for (BlockDisplay display : displays) {
                        display.teleport(getHashMap(display));
                        delHashMap(display);
                    }
                    luz(false);
                    cancel();
                    return;
                }

                gradoActual += gradosPerTick;

                for (BlockDisplay display : displays) {

                    // Offsets are taken from the middle of the center block, the pivot, and
                    // rotated about the vertical axis with the usual 2D rotation; Y is kept.
                    Vector offset = display.getLocation().toVector().subtract(center.toVector().add(new Vector(0.5, 0, 0.5)));


                    double x = offset.getX() * cos - offset.getZ() * sin;
                    double z = offset.getX() * sin + offset.getZ() * cos;


                    Vector rotatedOffset = new Vector(x, offset.getY(), z);


                    Location newLocation = center.clone()
                            .add(rotatedOffset)
                            .add(new Vector(0.5, 0, 0.5));

                    // The display's yaw follows the total angle so the block turns along its path.
                    newLocation.setYaw((float) gradoActual);
                    display.teleport(newLocation);
                }

                // Players within radio on X and Z and 3 on Y are carried around the pivot the same
                // way, keeping their pitch.
                center.getNearbyPlayers(jsonMinigame.getJSONObject("center").getDouble("radio"), 3).forEach(p -> {

                    Vector offset = p.getLocation().toVector().subtract(center.toVector().add(new Vector(0.5, 0, 0.5)));


                    double x = offset.getX() * cos - offset.getZ() * sin;
                    double z = offset.getX() * sin + offset.getZ() * cos;


                    Vector rotatedOffset = new Vector(x, offset.getY(), z);


                    Location newLocation = center.clone()
                            .add(rotatedOffset)
                            .add(new Vector(0.5, 0, 0.5));


                    newLocation.setYaw((float) gradoActual);
                    newLocation.setPitch(p.getPitch());
                    p.teleport(newLocation);
                    // When a stand exists this replaces the yaw just set, leaving the player
                    // facing away from the stand with pitch 0.
                    if (armStand != null) teleportAndLookAt(p, armStand);
                });
                rotacionActual += incremento;
            }
        }.runTaskTimer(SUHCore.instance, 0L, 1L);
    }

    private void teleportAndLookAt(Player player, Entity target) {
        Location playerLoc = player.getLocation();
        Location targetLoc = target.getLocation();

        double dx = targetLoc.getX() - playerLoc.getX();
        double dz = targetLoc.getZ() - playerLoc.getZ();

        // atan2(−dx, dz) in degrees is the yaw that faces the target; subtracting 180 faces
        // directly away. A target 1 block toward +X gives dx = 1, dz = 0, so −90, and the player
        // ends at −270 (the same as 90), facing −X.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));

        Location teleportLocation = playerLoc.clone();
        teleportLocation.setYaw(yaw - 180.0f);
        teleportLocation.setPitch(0.0f);

        player.teleport(teleportLocation);
    }

}
