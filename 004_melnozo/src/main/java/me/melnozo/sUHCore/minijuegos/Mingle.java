/*
 * Runs a Bukkit minigame arena driven by admin subcommands. It swaps a square block layer around a
 * stored centre for BlockDisplay copies over barriers, spins those displays and nearby players
 * around that centre, flips light blocks between lit and dark materials, and animates doors built
 * from armor stands and a shulker. comando dispatches each subcommand, and most of them start
 * BukkitRunnable tasks that spread block and entity changes over ticks. The centre, the radius and
 * each door's entity UUIDs, light block, yaw and state live in the inherited jsonMinigame object:
 * the constructor reads them, and saveMinigameData writes the door list back with the same keys.
 * transformar records original block data under rounded locations, and reset uses the same keys to
 * restore it.
 */
package me.melnozo.sUHCore.minijuegos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FEntity;
import me.melnozo.sUHCore.utils.OffTopic;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class Mingle extends MiniJuegoBase {

    /**
     * Static so the nested Luz class can reach the world; each new Mingle overwrites it, so every
     * Luz acts on the world of the latest instance.
     */
    private static World world;
    /**
     * Maps each BlockDisplay to the location it had when recorded; rotarEstructura teleports each
     * display back to this location when a rotation ends.
     */
    private final HashMap<BlockDisplay, Location> hashMap = new HashMap<>();
    /**
     * Original block data keyed by redondearCords locations, filled by transformar and drained by
     * reset; keys must be built the same way or Location.equals will not match.
     */
    private final HashMap<Location, BlockData> hashMapLocBlock = new HashMap<>();
    /**
     * Displays spawned by transformar, which are the ones rotarEstructura moves; reset empties the
     * list.
     */
    private final List<BlockDisplay> displays = new ArrayList<>();
    /**
     * Stand spawned at the centre by transformar; players moved by rotarEstructura are turned
     * relative to it.
     */
    private Entity armStand = null;
    /**
     * Pivot of the arena; rotation uses the point half a block further in x and z, the middle of
     * the centre block.
     */
    Location center;
    /**
     * Doors in creation or load order; these indexes are what the info and doorCommand subcommands
     * take.
     */
    private final List<Door> doors = new ArrayList<>();

    /**
     * A light block at fixed block coordinates; the flag picks which of two materials convertBlock
     * writes.
     */
    private static class Luz{
        private final int x;
        private final int y;
        private final int z;
        private boolean light;
        public Luz(int x, int y, int z, boolean light) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.light = light;
        }
        /**
         * Writes the block from the current flag; setLight alone does not touch the world, so
         * callers set the flag first and then convert.
         */
        public void convertBlock() {
            world.getBlockAt(x, y, z).setType(light ? Material.OCHRE_FROGLIGHT : Material.BLACK_TERRACOTTA);
        }

        public void setLight(boolean light) {
            this.light = light;
        }

        @Override
        public String toString() {
            return "Luz{" +
                    "x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    ", light=" + light +
                    '}';
        }
    }

    /**
     * UUIDs of the small carrier stand and of the shulker riding it, which together form the
     * door's sliding collision body.
     */
    private record Collision(UUID stand, UUID shulker){

        @Override
        public @NotNull String toString() {
            return "Collision{" +
                    "stand=" + stand +
                    ", shulker=" + shulker +
                    '}';
        }
    }

    /**
     * State of one door: axis is the stand wearing the door model and is the part that turns,
     * hitbox is the stand players right-click, and yaw must be -90, 0, 90 or 180 because
     * openNaNoor throws on any other value.
     */
    private static class Door{
        public final UUID axis;
        public final UUID hitbox;
        public final Collision collision;
        public final Luz luz;
        public final Integer yaw;
        /**
         * While locked, openNaNoor only plays the force sound and leaves the door where it is.
         */
        private boolean locked;
        /**
         * Picks the direction of the next animation and is flipped each time one starts.
         */
        private boolean opened;
        public Door(UUID axis, UUID hitbox, Luz luz, Collision collision, Integer yaw, boolean locked, boolean opened) {
            this.axis = axis;
            this.hitbox = hitbox;
            this.luz = luz;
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
                    ", hitbox=" + hitbox +
                    ", collision=" + collision +
                    ", luz=" + luz +
                    ", yaw=" + yaw +
                    ", locked=" + locked +
                    ", opened=" + opened +
                    '}';
        }
    }

    /**
     * When no centre is stored, a default at (0, 100, 0) with radius 0 is written into the JSON; a
     * stored centre looks its world up by name, so a world that is not loaded leaves the location
     * with a null world.
     */
    public Mingle(World world, String keyName) {
        super(world, keyName);
        Mingle.world = world;
        if(!super.jsonMinigame.has("center")){
            JSONObject center = new JSONObject();
            center.put("world", world.getName());
            center.put("x", 0);
            center.put("y", 100);
            center.put("z", 0);
            center.put("radio", 0);
            this.center = new Location(world, center.getDouble("x"), center.getDouble("y"), center.getDouble("z"), 0f, 0f);
            super.jsonMinigame.put("center", center);
        }else {
            JSONObject loc =super.jsonMinigame.getJSONObject("center");
            center = new Location(Bukkit.getWorld(loc.getString("world")), loc.getDouble("x"), loc.getDouble("y"), loc.getDouble("z"), 0f, 0f);
        }
        // A missing list is created empty; otherwise each object entry becomes a Door using the
        // keys saveMinigameData writes, and entries that are not objects are skipped. A missing
        // key or a malformed UUID throws out of the constructor.
        if(!super.jsonMinigame.has("doors")){
            super.jsonMinigame.put("doors", new JSONArray());
        }
        else{
            JSONArray doors = super.jsonMinigame.getJSONArray("doors");
            for (Object obj : doors) {
                if(obj instanceof JSONObject door){
                    JSONObject coll = door.getJSONObject("collision");
                    Collision  collision = new Collision(UUID.fromString(coll.getString("a")), UUID.fromString(coll.getString("s")));
                    JSONObject l = door.getJSONObject("luz");
                    Luz luz = new Luz(l.getInt("x"), l.getInt("y"), l.getInt("z"), l.getBoolean("light"));
                    Door d = new Door(UUID.fromString(door.getString("axis")), UUID.fromString(door.getString("hitbox")), luz, collision, door.getInt("yaw"), door.getBoolean("locked"), door.getBoolean("opened"));
                    this.doors.add(d);
                }
            }
            FLogger.debugging("mngle doors cargados: " + this.doors.size()  );
        }
    }

    @Override
    protected void comando(@NotNull Player commandSender, @NotNull String[] parts) {
        switch (parts[0]) {
            case "setCenter" -> setMingleCenter(commandSender, parts);
            case "transformar" -> transformar();
            case "summonDoor" -> summnoDoor(commandSender, parts);
            case "rotar" -> {
                if (parts.length >= 3) {
                    int vueltas = Integer.parseInt(parts[1]);
                    int segundos = Integer.parseInt(parts[2]);
                    rotarEstructura(vueltas, segundos, parts);
                }
            }
            case "reset" -> reset(parts);
            case "info" -> getinfo(Integer.parseInt(parts[1]));
            case "cerrarTodo" -> cerrarTodo();
            case "abrirTodo" -> abrirTodo();
            case "doorCommand" -> seleccionarPuerta(Integer.parseInt(parts[1]), Boolean.parseBoolean(parts[2]));
            case "luz" -> luz(parts[1].equalsIgnoreCase("on"));
        }
    }

    @Override
    protected List<String> tabCompleter(List<String> args, String[] parts, Player player) {
        switch (parts.length){
            case 1 -> args.addAll(List.of("setCenter", "transformar", "summonDoor", "rotar", "reset", "info", "cerrarTodo", "abrirTodo", "doorCommand", "luz"));
            case 2 -> {
                switch (parts[0]){
                    case "doorCommand", "info" -> {
                        for (int i = 0; i < doors.size(); i++) {
                            args.add(""+i);
                        }
                    }
                    case "summonDoor" -> {
                        // A null transparent set treats only air as see-through; the coordinates
                        // are offered as one string covering the three summonDoor arguments.
                        Block b = player.getTargetBlock(null, 4);
                        args.add(b.getX()+" "+b.getY()+" "+b.getZ());
                    }
                    case "luz" -> args.addAll(List.of("on", "off"));
                    case "rotar" -> {
                        for (int i = 0; i < 50; i++) {
                            args.add(""+i);
                        }
                    }
                }
            }
            case 3 -> {
                switch (parts[0]){
                    case "rotar" -> {
                        for (int i = 0; i < 50; i++) {
                            args.add(""+i);
                        }
                    }
                    case "doorCommand" -> args.addAll(List.of("true", "false"));
                }
            }
        }
        return args;
    }

    /**
     * An index outside the doors list throws IndexOutOfBoundsException.
     */
    void getinfo(int index){
        Door door = doors.get(index);
        FLogger.debugging(door.toString());
    }

    /**
     * Closes every unlocked door without switching its light off; doors already locked are
     * skipped.
     */
    void cerrarTodo(){
        for (Door door : doors) {
            if(door.locked) continue;
            door.setLocked(false);
            cerrarPuerta(door, false);
        }
    }
    /**
     * Opens every locked door and lights it; unlike seleccionarPuerta, the hitboxes are not added
     * to validedDoors, so right-clicking them afterwards does not close these doors.
     */
    void abrirTodo(){
        for (Door door : doors) {
            if(!door.locked) continue;
            abrirPuerta(door);
        }
    }
    /**
     * abrir true acts only on a locked door and registers its hitbox, so one later right-click on
     * the hitbox closes it again; abrir false acts only on an unlocked door and also switches its
     * light off.
     */
    void seleccionarPuerta(int index, boolean abrir){
        Door door = doors.get(index);
        if(abrir){
            if(!door.locked) return;
            validedDoors.add(door.hitbox);
            abrirPuerta(door);
        }
        else{
            if(door.locked) return;
            door.setLocked(false);
            cerrarPuerta(door, true);
        }
    }

    /**
     * Unlocking before openNaNoor is required, since openNaNoor only plays the force sound for a
     * locked door; a door in the moving set is left alone.
     */
    void abrirPuerta(Door door){
        if(clickedEntityes.contains(door.hitbox)) return;
        door.luz.setLight(true);
        door.setLocked(false);
        door.luz.convertBlock();
        openNaNoor(door, null, false);
    }

    /**
     * The door is locked only after openNaNoor has started the motion; locking first would make
     * openNaNoor play the force sound and return. A locked or still-moving door is left alone.
     */
    void cerrarPuerta(Door door, boolean turnOffLight){
        if(door.locked || clickedEntityes.contains(door.hitbox)) return;
        if(turnOffLight){
            door.luz.setLight(false);
            door.luz.convertBlock();
        }
        openNaNoor(door, null, false);
        door.setLocked(true);
    }

    /**
     * Matches either the hitbox stand or the collision shulker, so both right-click paths can find
     * the door; returns null when no door owns the UUID.
     */
    private Door getDoorFromHitbox(UUID u){
        for (Door door : doors) {
            if(door.hitbox.equals(u) || door.collision.shulker.equals(u)) return door;
        }
        return null;
    }
    /**
     * Hitbox UUIDs of doors opened through doorCommand; each entry allows one close by right-click
     * and is removed when used.
     */
    Set<UUID> validedDoors = new HashSet<>();
    @EventHandler
    public final void onRigthClick(PlayerInteractAtEntityEvent event){
        if(event.getRightClicked() instanceof ArmorStand st){
            if(st.getScoreboardTags().contains("hitbox") && validedDoors.contains(st.getUniqueId())){
                Door door = getDoorFromHitbox(st.getUniqueId());
                if(door == null) return;
                validedDoors.remove(st.getUniqueId());
                cerrarPuerta(door, true);
            }
        }
        else if(event.getRightClicked().getScoreboardTags().contains("mgshulker") && event.getPlayer().getInventory().getItemInMainHand().getType() == Material.TARGET && event.getPlayer().hasPermission("asa")){
            Door door = getDoorFromHitbox(event.getRightClicked().getUniqueId());
            if(door == null) return;
            removeDoor(door);
        }
    }

    /**
     * Hitbox UUIDs of doors whose motion is running; openNaNoor adds the entry, its task removes
     * it after the last frame, and while present abrirPuerta, cerrarPuerta and openNaNoor return
     * early.
     */
    private final Set<UUID> clickedEntityes = new HashSet<>();

    /**
     * Removes the door from the list and despawns those of its axis, carry and shulker still in
     * the world. The hitbox stand is not touched.
     */
    void removeDoor(Door door){
        doors.remove(door);
        Entity axis = world.getEntity(door.axis);
        Entity carry = world.getEntity(door.collision.stand);
        Entity colShulker = world.getEntity(door.collision.shulker);
        if(axis != null) axis.remove();
        if(carry != null) carry.remove();
        if(colShulker != null) colShulker.remove();
    }

    /**
     * Plays one motion and flips opened. A non-null player holding a TARGET with the asa
     * permission deletes the door instead. The entities are looked up by UUID on each call, and a
     * door with any of them missing from the world is dropped from the list. With reopen set, the
     * reverse motion starts 40 ticks after this one ends.
     */
    void openNaNoor(Door door, Player player, boolean reopen){
        if(clickedEntityes.contains(door.hitbox))return;
        if(player != null){
            ItemStack hand = player.getInventory().getItemInMainHand();
            if(hand.getType() == Material.TARGET && player.hasPermission("asa")){
                clickedEntityes.remove(door.hitbox);
                removeDoor(door);
                return;
            }
        }
        if(door.locked){
            Bukkit.getOnlinePlayers().forEach(py -> py.playSound(py.getLocation(),"doors.force", SoundCategory.PLAYERS, 2F, 1f));
            return;
        }

        clickedEntityes.add(door.hitbox);
        // Ten frames one tick apart give 2 / 10 = 0.2, halved to 0.1 in the table below, and 90 /
        // 10 = 9 degrees per tick, so a whole motion turns the model 90 degrees and slides the
        // shulker 1 block.
        int frames = 10;
        int intervalo = 1;
        FLogger.info("valido");
        final int ticksTotales = frames * intervalo;
        final double desplazamientoportick = 2D / ticksTotales;
        final double yawpertick = 90d / ticksTotales;

        // Only entries 2 and 3 are read, as the carrier's x and z step; for yaw 0 that is +0.1 in
        // x and 0 in z per tick, before the direction sign is applied.
        final double[] dorMovment = switch (door.yaw) {
            case -90 -> new double[]{desplazamientoportick / 2D, 0, 0, -desplazamientoportick / 2D};
            case 0 ->
                    new double[]{0, desplazamientoportick / 2D, desplazamientoportick / 2D, 0};
            case 90 -> new double[]{-desplazamientoportick / 2D, 0, 0, desplazamientoportick / 2D};
            case 180 ->
                    new double[]{0, -desplazamientoportick / 2D, -desplazamientoportick / 2D, 0};
            default -> throw new IllegalStateException("Unexpected value: " + door.yaw);
        };

        ArmorStand axis = (ArmorStand) world.getEntity(door.axis);
        ArmorStand carry = (ArmorStand) world.getEntity(door.collision.stand);
        Shulker colShulker = (Shulker) world.getEntity(door.collision.shulker);

        if(!(axis != null && carry != null && colShulker != null)){
            doors.remove(door);
            FLogger.warning("puerta corrupta eliminada");
            return;
        }

        // A door whose opened flag is true plays "doors.close" and uses +1. Otherwise it plays
        // "doors.open" and uses -1. The flag is inverted right after this, so the next call
        // reverses the motion.
        int modifiquer;
        if(door.opened){
            Bukkit.getOnlinePlayers().forEach(py -> py.playSound(axis.getLocation(),"doors.close", SoundCategory.PLAYERS, 2F, 1f));
            modifiquer = 1;
        }
        else{
            Bukkit.getOnlinePlayers().forEach(py -> py.playSound(axis.getLocation(),"doors.open", SoundCategory.PLAYERS, 2F, 1f));
            modifiquer = -1;
        }
        // locked is cleared here; cerrarPuerta sets it again once this call returns.
        door.setOpened(!door.opened);
        door.locked = false;
        int finalModifiquer = modifiquer;
        new BukkitRunnable() {
            int i = 0;
            @Override
            public void run() {
                // i runs 0 to 9 for the moving frames; on the eleventh run the door leaves the
                // moving set before any delayed reopen can be rejected by it.
                if(i++ >= frames){
                    FLogger.info("cancelado");
                    clickedEntityes.remove(door.hitbox);
                    cancel();
                    if(reopen){
                        new BukkitRunnable(){
                            @Override
                            public void run() {
                                openNaNoor(door, null, false);
                            }
                        }.runTaskLater(SUHCore.instance, 40);
                    }
                    return;
                }
                Location newLocation = axis.getLocation().clone();
                // Opening, with sign -1, adds 9 degrees of yaw per tick and closing subtracts it.
                newLocation.setYaw((float) (axis.getLocation().getYaw() - yawpertick*finalModifiquer));
                axis.teleport(newLocation);
                // The shulker is dismounted for the teleport and remounted afterwards, since
                // Bukkit does not teleport an entity that has passengers.
                carry.removePassenger(colShulker);
                newLocation = carry.getLocation().clone();
                // For yaw 0 while opening, x moves by 0.1 × -1 = -0.1 per tick, which is -1 block
                // over the ten frames.
                newLocation.setX(newLocation.getX() + (dorMovment[2] * finalModifiquer));
                newLocation.setZ(newLocation.getZ() + (dorMovment[3] * finalModifiquer));
                carry.teleport(newLocation);
                carry.addPassenger(colShulker);
            }
        }.runTaskTimer(SUHCore.instance, 0, intervalo);

    }

    /**
     * parts 1 to 3 are the light block's coordinates. The door is built at the middle of the block
     * the player stands in, with the player's yaw snapped by OffTopic.getNearestYawAngle, and the
     * switch below throws unless that gives -90, 0, 90 or 180. The new door starts locked and
     * closed with its light flag on, but the light block itself is not rewritten here.
     */
    void summnoDoor(Player p, String[] parts) {
        Block block = p.getWorld().getBlockAt(new Location(p.getWorld(), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
        Location location = p.getLocation().clone();
        location.setX(location.getBlockX() + 0.5);
        location.setY(location.getBlockY());
        location.setZ(location.getBlockZ() + 0.5);
        int yaw = OffTopic.getNearestYawAngle(location.getYaw());
        location.setYaw(yaw);
        location.setPitch(0f);
        // The small carrier sits 0.4 below the door position and carries the shulker as the door's
        // collision body.
        ArmorStand carry = location.getWorld().spawn(location.clone().add(0, -0.4, 0), ArmorStand.class);
        carry.setSmall(true);
        putStuffToAS(carry, "mgmove");

        ArmorStand hitbox = location.getWorld().spawn(location, ArmorStand.class);
        putStuffToAS(hitbox, "hitbox");

        // Moves the model stand about half a block toward the block edge picked by the yaw, 0.49
        // on two sides and 0.5 on the other two.
        double[] doorlocation = switch (yaw) {
            case -90 -> new double[]{0, 0.49};
            case 0 -> new double[]{-0.5, 0};
            case 90 -> new double[]{0, -0.5};
            case 180 -> new double[]{0.49, 0};
            default -> throw new IllegalStateException("Unexpected value: " + yaw);
        };

        ArmorStand door = location.getWorld().spawn(location.clone().add(doorlocation[0], 0, doorlocation[1]), ArmorStand.class);
        putStuffToAS(door, "mgdoor");
        door.getEquipment().setHelmet(FEntity.getItemstackWhitItemModel(Material.STICK, "mgdoor"));

        // Tagged mgshulker so onRigthClick can delete the door from it; without AI or gravity it
        // stays wherever the carrier puts it.
        Shulker shulker = location.getWorld().spawn(location, Shulker.class);
        shulker.setGravity(false);
        shulker.setInvulnerable(true);
        shulker.setAI(false);
        shulker.setSilent(true);
        shulker.setInvisible(true);
        shulker.getScoreboardTags().add("mgdoor");
        shulker.getScoreboardTags().add("mgshulker");

        Collision collision = new Collision(carry.getUniqueId(), shulker.getUniqueId());
        Door doorObject = new Door(door.getUniqueId(), hitbox.getUniqueId(), new Luz(block.getX(), block.getY(), block.getZ(), true), collision, yaw, true, false);
        FLogger.debugging("entidad generada en " + location.getWorld().getName() + " -> " + doorObject );
        doors.add(doorObject);
        carry.addPassenger(shulker);
    }

    /**
     * Disables all four armour slots so players cannot take items from or put items on the stand,
     * then tags it with its role and with mgdoor.
     */
    void putStuffToAS(ArmorStand stand, String id){
        stand.addDisabledSlots(EquipmentSlot.HEAD);
        stand.addDisabledSlots(EquipmentSlot.CHEST);
        stand.addDisabledSlots(EquipmentSlot.LEGS);
        stand.addDisabledSlots(EquipmentSlot.FEET);
        stand.setGravity(false);
        stand.setBasePlate(false);
        stand.setArms(false);
        stand.setInvisible(true);
        stand.setInvulnerable(true);
        stand.getScoreboardTags().add(id);
        stand.getScoreboardTags().add("mgdoor");
    }

    private void addHashMap(BlockDisplay display){
        hashMap.put(display, display.getLocation());
    }
    private void delHashMap(BlockDisplay display){
        hashMap.remove(display);
    }
    /**
     * Returns null for a display that was never recorded.
     */
    private Location getHashMap(BlockDisplay display){
        return hashMap.getOrDefault(display, null);
    }
    private void locBlockaddHashMap(Location location, BlockData data){
        hashMapLocBlock.put(location, data);
        FLogger.info("guardado " + data);
    }
    private void locBlockdelHashMap(Location location){
        hashMapLocBlock.remove(location);
        FLogger.info("removido loc ");
    }
    /**
     * Falls back to the block currently at the location when nothing was saved for it.
     */
    private BlockData locBlockgetHashMap(Location location){
        FLogger.info("dando " + hashMapLocBlock.getOrDefault(location, location.getBlock().getBlockData()));
        return hashMapLocBlock.getOrDefault(location, location.getBlock().getBlockData());
    }
    /**
     * Scans a cube that starts one block below the centre and goes upward, reaching twice the
     * radius out in x and z. With radio 5, span 10 and max 20 give 21 × 21 × 21 blocks. Off turns
     * OCHRE_FROGLIGHT into BLACK_WOOL and GLOWSTONE into BLACK_TERRACOTTA, and on reverses both.
     * Up to 40,000 blocks are visited per tick, walking x, then z, then y.
     */
    private void luz(boolean turn) {
        Location loc = center.clone();
        int baseRadius  = (int)super.jsonMinigame.getJSONObject("center").getDouble("radio");
        int span = baseRadius * 2;
        Location start = new Location(loc.getWorld(), loc.getBlockX() - span,loc.getBlockY(), loc.getBlockZ() - span, 0f, 0f);
        int max = span * 2;
        final int BLOCKS_PER_TICK = 40_000;

        new BukkitRunnable() {
            int x = 0, y = 0, z = 0;

            @Override
            public void run() {
                for (int i = 0; i < BLOCKS_PER_TICK; i++) {
                    // The task ends once y passes max; with radio 0 that happens after the single
                    // block below the centre.
                    if (y > max) {cancel(); return;}
                    Location currentLocation = start.clone().add(x, y-1, z);
                    Block b = currentLocation.getBlock();
                    if(!turn){
                        if(b.getType() == Material.OCHRE_FROGLIGHT) b.setType(Material.BLACK_WOOL);
                        else if(b.getType() == Material.GLOWSTONE) b.setType(Material.BLACK_TERRACOTTA);
                    }else{
                        if(b.getType() == Material.BLACK_WOOL) b.setType(Material.OCHRE_FROGLIGHT);
                        else if(b.getType() == Material.BLACK_TERRACOTTA) b.setType(Material.GLOWSTONE);
                    }

                    x++;
                    if (x > max) { x = 0; z++; }
                    if (z > max) { z = 0; y++; }
                }
            }
        }.runTaskTimer(SUHCore.instance, 0, 1);
    }

    /**
     * Sends the string form of the centre to the sender.
     */
    private void debug(CommandSender commandSender, String[] parts) {
        commandSender.sendMessage(center.toString());
    }

    /**
     * A parts[1] of true also turns the lights on, any other value turns them off, and no value
     * leaves them alone. BlockDisplays within radio+1 blocks horizontally and 1 vertically are
     * collected now and removed 500 per tick. After that, the (2·radio+1)² layer at the centre's
     * height gets its saved data back, 500 positions per tick, and each used entry is dropped.
     */
    private void reset(String[] parts) {

        if (parts.length >= 2){
            boolean turn = parts[1].equalsIgnoreCase("true");
            luz(turn);
        }

        FLogger.info("reset() iniciado");
        Location loc = center.clone();
        int radius  = (int)super.jsonMinigame.getJSONObject("center").getDouble("radio");
        List<BlockDisplay> toRemove =  new ArrayList<>();
        // displays is emptied at once, so a rotation started during reset moves nothing.
        displays.clear();
        loc.getNearbyEntities(radius + 1, 1, radius + 1).forEach(e -> { if (e instanceof BlockDisplay bd) toRemove.add(bd); });

        Location blockMain = new Location(loc.getWorld(), loc.getBlockX()-radius, loc.getBlockY(), loc.getBlockZ()-radius, 0f, 0f);
        int max = (radius*2);
        final int ENTITIES_PER_TICK = 500;
        final int BLOCKS_PER_TICK = 500;
        new BukkitRunnable() {
            int phase = 0;
            int entIdx = 0;
            int x = 0;
            int z = 0;
            @Override
            public void run() {
                // --- FASE 0: borrar displays en lotes ---
                if (phase == 0) {
                    for (int i = 0; entIdx < toRemove.size() && i < ENTITIES_PER_TICK; i++) {
                        BlockDisplay bd = toRemove.get(entIdx++);
                        if (!bd.isDead()) bd.remove();
                    }
                    // With nothing to remove, the first tick only switches to phase 1.
                    if (entIdx >= toRemove.size()) phase = 1;
                    return;
                }

                // --- FASE 1: restaurar bloques gradualmente ---
                for (int i = 0; i < BLOCKS_PER_TICK; i++) {
                    if (z > max) {
                        cancel(); // completado
                        FLogger.info("reset() completado");
                        return;
                    }

                    Location currentLocation = blockMain.clone().add(x, 0, z);
                    // blockMain sits on whole coordinates, so this key equals the one transformar
                    // built from the cell's middle.
                    Location key = redondearCords(currentLocation); // <-- usar el mismo key que al guardar
                    if (hashMapLocBlock.containsKey(key)) {
                        Block currentBlock = currentLocation.getBlock();
                        currentBlock.setBlockData(locBlockgetHashMap(key));
                        locBlockdelHashMap(key);
                    }

                    x++;
                    if (x > max) { x = 0; z++; }
                }
            }
        }.runTaskTimer(SUHCore.instance, 0, 1);
    }

    /**
     * parts[1] is the new radius, and the player's block position and world name go into the JSON;
     * the in-memory centre floors only x and z and keeps the exact height. Without a radius
     * nothing changes.
     */
    private void setMingleCenter(Player player, String[] parts) {
        if (parts.length >= 2){
            Integer radiuo = Integer.parseInt(parts[1]);
            JSONObject loc = super.jsonMinigame.getJSONObject("center");
            String mundo = player.getWorld().getName();
            int x = player.getLocation().getBlockX();
            int y = player.getLocation().getBlockY();
            int z = player.getLocation().getBlockZ();
            loc.put("world", mundo);
            loc.put("x", x);
            loc.put("y", y);
            loc.put("z", z);
            loc.put("radio", radiuo);
            super.jsonMinigame.put("center", loc);
            center = redondearCords(player.getLocation());
            player.sendMessage("hecho");
        }
    }
    /**
     * Replaces every non-air block of the (2·radio+1)² layer at the centre's height not already
     * replaced with a BARRIER, so collision stays. A BlockDisplay of the same block is placed over
     * it, and the original data is saved for reset. At most 200 positions are processed per tick.
     */
    private void transformar(){
        // The previous centre stand is removed, so a single stand serves as the turning reference.
        int radius  = (int)super.jsonMinigame.getJSONObject("center").getDouble("radio");
        if(armStand != null) armStand.remove();
        armStand = center.getWorld().spawn(this.center, ArmorStand.class);
        Location blockMain = new Location(this.center.getWorld(), this.center.getBlockX()-radius, this.center.getBlockY(), this.center.getBlockZ()-radius, 0f, 0f);
        List<Location> blocks = new ArrayList<>();
        for (int x = 0; x <= (radius*2); x++) {
            for (int z = 0; z <= (radius*2); z++) {
                // Cell middles are used: getBlock still finds the cell, and the display's -0.5
                // translation lines its model up with the cell while its location stays at the
                // middle that rotation pivots around.
                Location currentLocation = blockMain.clone().add(x + 0.5, 0, z + 0.5);
                blocks.add(currentLocation);
            }
        }
        new BukkitRunnable() {
            int index = 0;
            @Override
            public void run() {
                for (int i = 0; index < blocks.size() && i < 200; i++) {
                    Location currentLocation = blocks.get(index);
                    Block currentBlock = currentLocation.getBlock();
                    // The key check makes a second run skip cells already holding a BARRIER, so
                    // saved data is not overwritten with BARRIER and no second display is spawned.
                    // With radio 10, the 441 cells take three ticks: 200, 200 and 41.
                    if (currentBlock.getType() != Material.AIR && !hashMapLocBlock.containsKey(redondearCords(currentLocation))) {
                        locBlockaddHashMap(redondearCords(currentLocation), currentBlock.getBlockData());
                        BlockDisplay display = (BlockDisplay) currentLocation.getWorld().spawnEntity(currentLocation, EntityType.BLOCK_DISPLAY);
                        Transformation transformation = display.getTransformation();
                        transformation.getTranslation().set(-0.5f, 0f, -0.5f);
                        display.setTransformation(transformation);
                        display.setBlock(currentBlock.getBlockData());
                        displays.add(display);
                        addHashMap(display);
                        currentBlock.setType(Material.BARRIER);
                    }
                    index++;
                }

                if (index >= blocks.size()) cancel();
            }
        }.runTaskTimer(SUHCore.instance, 0, 1);
    }
    /**
     * Floors x and z, keeps y as it is and zeroes yaw and pitch, because Location.equals and
     * hashCode include all of them and the result is used as a HashMap key.
     */
    private Location redondearCords(Location loc){
        return new Location(loc.getWorld(), loc.getBlockX(), loc.getY(), loc.getBlockZ(), 0f, 0f);
    }
    /**
     * vueltas counts quarter turns, applied over segundos seconds at 20 ticks per second (at least
     * one tick). For 2 turns in 5 s: a total of π radians over 100 ticks, which is about 0.0314 rad
     * and 1.8° per tick. Each tick rotates the current offsets by the same small angle. At the end, every
     * display goes back to the location recorded at the start, and the lights are switched off.
     */
    private void rotarEstructura(int vueltas, int segundos, String[] parts) {
        // A parts[3] of true starts transformar first; its displays appear over the next ticks and
        // join the rotation as they are added to displays.
        if(parts.length >= 4 && parts[3].equalsIgnoreCase("true")) transformar();
        // With vueltas 0 or below, the total is not positive, so the first tick restores the
        // displays and turns the lights off at once.
        double totalRotacion = Math.PI * vueltas / 2.0;
        double incremento = totalRotacion / Math.max(1, 20 * segundos);
        double gradostotales = 90 * vueltas;
        double gradosPerTick = gradostotales / Math.max(1, segundos * 20);
        // The start positions are recorded so that the final tick can undo the accumulated
        // rotation exactly; displays that transformar adds later record theirs when made.
        for (BlockDisplay display : displays) {
            addHashMap(display);
        }
        new BukkitRunnable() {
            double rotacionActual = 0;
            double gradoActual = 0;
            // cos and sin of the per-tick step are computed once; each tick rotates the current
            // offset again, so the steps add up to the total.
            final double cos = Math.cos(incremento);
            final double sin = Math.sin(incremento);

            @Override
            public void run() {
                if (rotacionActual >= totalRotacion) {
                    for (BlockDisplay display : displays) {
                        display.teleport(getHashMap(display));
                        delHashMap(display);
                    }
                    luz(false);
                    cancel();
                    return;
                }

                gradoActual = gradoActual + gradosPerTick;
                for (BlockDisplay display : displays) {
                    // Offsets are measured from the middle of the centre block, the same grid
                    // transformar spawned the displays on, so the cells keep their spacing.
                    Vector offset = display.getLocation().toVector().subtract(center.toVector().add(new Vector(0.5,0,0.5)));

                    // Rotación vectorial
                    double x = offset.getX() * cos - offset.getZ() * sin;
                    double z = offset.getX() * sin + offset.getZ() * cos;
                    Vector rotatedOffset = new Vector(x, offset.getY(), z);

                    // Nueva ubicación
                    Location newLocation = center.clone().add(rotatedOffset).add(new Vector(0.5,0,0.5));
                    // Yaw is set to the total angle so far rather than added to the current yaw.
                    newLocation.setYaw((float)gradoActual);
                    display.teleport(newLocation);
                }



                // Players within radio horizontally and 3 blocks vertically are carried around the
                // same pivot. Each one is then turned relative to the stand spawned by
                // transformar, once there is one.
                center.getNearbyPlayers(  jsonMinigame.getJSONObject("center").getDouble("radio"), 3).forEach(p -> {
                    Vector offset = p.getLocation().toVector().subtract(center.toVector().add(new Vector(0.5,0,0.5)));
                    // Rotación vectorial
                    double x = offset.getX() * cos - offset.getZ() * sin;
                    double z = offset.getX() * sin + offset.getZ() * cos;
                    Vector rotatedOffset = new Vector(x, offset.getY(), z);
                    // Nueva ubicación
                    Location newLocation = center.clone().add(rotatedOffset).add(new Vector(0.5,0,0.5));
                    newLocation.setYaw((float)gradoActual);
                    newLocation.setPitch(p.getPitch());
                    p.teleport(newLocation);
                    // When the stand exists, this replaces the yaw just set with one taken from
                    // the player's position relative to the stand.
                    if(armStand != null) teleportAndLookAt(p, armStand);
                });


                rotacionActual += incremento;
            }
        }.runTaskTimer(SUHCore.instance, 0, 1);
    }

    /**
     * atan2(-dx, dz) gives the yaw that faces the target, and subtracting 180 makes the entity
     * face directly away from it, with pitch 0, at its current position. For a target due south
     * (dx 0, dz > 0) the yaw is 0, so the entity ends up at -180, facing north.
     */
    private void teleportAndLookAt(Entity player, Entity target) {
        Location playerLoc = player.getLocation();
        Location targetLoc = target.getLocation();

        double dx = targetLoc.getX() - playerLoc.getX();
        double dz = targetLoc.getZ() - playerLoc.getZ();
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));

        Location teleportLocation = playerLoc.clone();
        teleportLocation.setYaw(yaw-180);
        teleportLocation.setPitch(0);
        player.teleport(teleportLocation);
    }

    @Override
    protected void saveMinigameData() {
        JSONArray doors = new JSONArray();
        for (Door d : this.doors) {
            JSONObject door = new JSONObject();
            door.put("axis", d.axis.toString());
            door.put("hitbox", d.hitbox.toString());

            JSONObject luz = new JSONObject();
            luz.put("x", d.luz.x);
            luz.put("y", d.luz.y);
            luz.put("z", d.luz.z);
            luz.put("light", d.luz.light);

            JSONObject collision = new JSONObject();
            collision.put("a", d.collision.stand.toString());
            collision.put("s", d.collision.shulker.toString());

            door.put("collision", collision);
            door.put("luz", luz);
            door.put("yaw", d.yaw);
            door.put("locked", d.locked);
            door.put("opened", d.opened);

            doors.put(door);
        }
        super.jsonMinigame.put("doors", doors);
    }
}
