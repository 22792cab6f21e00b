// Stand-in for the Paper server: a world holding the blocks and entities that the code placed
// (every other block is air); no terrain, physics or mob AI.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private record Pos(int x, int y, int z) {
    }

    private final String name;
    private final Map<Pos, BlockData> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Set<List<Integer>> forcedChunks = new HashSet<>();
    private final Location spawn;
    private long time;
    private boolean storm;

    public World(String name) {
        this.name = name;
        // The spawn point is fixed at this spot, unlike Paper, where it comes from the world's
        // saved data and setSpawnLocation can move it.
        this.spawn = new Location(this, 0.5, 64, 0.5);
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return spawn.clone();
    }

    public long getTime() {
        // Gives back the raw value last set, unlike Paper, where the time of day advances with the
        // server and stays within 0 to 23999.
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public BlockData getBlockData(int x, int y, int z) {
        return blocks.getOrDefault(new Pos(x, y, z), new BlockData(Material.AIR)).clone();
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        if (data.getMaterial() == Material.AIR) {
            blocks.remove(new Pos(x, y, z));
        } else {
            blocks.put(new Pos(x, y, z), data.clone());
        }
    }

    /** The highest non-air block of the column, or the block at y 0 when the column is empty. */
    public Block getHighestBlockAt(int x, int z) {
        int top = blocks.keySet().stream().filter(p -> p.x() == x && p.z() == z).mapToInt(Pos::y).max().orElse(0);
        return getBlockAt(x, top, z);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public List<Entity> getNearbyEntities(Location center, double dx, double dy, double dz) {
        return entities.stream().filter(e -> {
            Location l = e.getLocation();
            return Math.abs(l.getX() - center.getX()) <= dx && Math.abs(l.getY() - center.getY()) <= dy && Math.abs(l.getZ() - center.getZ()) <= dz;
        }).toList();
    }

    /** Stand-in hook: an entity enters or leaves this world's list. */
    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return EntityState.spawn(type.getEntityClass(), type, location);
    }

    public <T extends Entity> T spawn(Location location, Class<T> kind) {
        return EntityState.spawn(kind, EntityType.of(kind), location);
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item lands exactly at the location, unlike Paper, which adds a small random offset.
        Item drop = spawn(location, Item.class);
        drop.setItemStack(item.clone());
        return drop;
    }

    /** Every chunk of the stand-in's worlds is always loaded; the forced ones are kept by chunk coordinates (block / 16). */
    public void setChunkForceLoaded(int x, int z, boolean forced) {
        if (forced) {
            forcedChunks.add(List.of(x, z));
        } else {
            forcedChunks.remove(List.of(x, z));
        }
    }

    public boolean isChunkForceLoaded(int x, int z) {
        return forcedChunks.contains(List.of(x, z));
    }

    /** The stand-in draws nothing. */
    public void spawnParticle(Particle particle, Location location, int count, double ox, double oy, double oz, double speed) {
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
