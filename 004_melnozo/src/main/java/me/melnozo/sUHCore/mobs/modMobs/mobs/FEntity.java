/*
 * Generic base for plugin entities of one fixed class: it registers itself as a listener, spawns
 * entities of that class, marks them with a lowercase key tag and runs the subclass setup one tick
 * later. Static helpers build items with a custom item model and spawn particles around an entity.
 */
package me.melnozo.sUHCore.mobs.modMobs.mobs;

import io.papermc.paper.datacomponent.DataComponentTypes;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.utils.logger.FLogger;

import net.kyori.adventure.key.Key;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class FEntity<T extends Entity> implements Listener {


    private final String keyName;
    protected final Class<T> claseEntidad;

    public FEntity(Class<T> claseEntidad, String keyName) {
        this.claseEntidad = claseEntidad;
        SUHCore.instance.getServer().getPluginManager().registerEvents(this, SUHCore.instance);
        // Lowercased so the added tag and isThisEntity always use the same form; the log line
        // still shows the key as given.
        this.keyName = keyName.toLowerCase();
        FLogger.info("Mob añadido : " + keyName);
    }

    protected final void setView(T entity) {
        entity.addScoreboardTag(keyName);
        // The tag is added at once, so isThisEntity is true immediately, while initViewEntity
        // waits until the next tick.
        new BukkitRunnable() {

            @Override
            public void run() {
                initViewEntity(entity);
            }
        }.runTask(SUHCore.instance);
    }
    public T summonEntity(Location location) {
        T entity = location.getWorld().spawn(location, claseEntidad);
        setView(entity);
        return entity;
    }

    public static ItemStack getItemstackWhitItemModel(Material m, String key) {
        ItemStack item = new ItemStack(m);
        item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", key));
        return item;
    }

    public static void particleToEntity(Entity entity, Particle particle) {
        // Ten particles centered a quarter of the entity's height above its feet, spread 0.5
        // horizontally and half the height vertically, with speed 0.01.
        entity.getWorld().spawnParticle(particle,entity.getLocation().clone().add(0,entity.getHeight() / 4,0), 10,0.5,entity.getHeight() / 2,0.5,0.01 );
    }


    public static ItemStack getInvibleHelmet(Material material) {
        ItemStack item = new ItemStack(material);
        item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "air"));
        return item;
    }

    public boolean isThisEntity(Entity entity) {
        return entity.getScoreboardTags().contains(keyName);
    }



    protected abstract void initViewEntity(T entity);


    public final String getKeyName() {
        return keyName;
    }


}
