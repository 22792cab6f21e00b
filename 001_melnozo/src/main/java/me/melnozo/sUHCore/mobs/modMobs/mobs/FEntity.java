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

/**
 * classe pare de totes les entitats del mod.<br>
 *
 * Aquesta classe defineix quina entitat implementa
 * i la identificació de la mateixa mitjançant una tag.
 *
 * @param <T> Entitat que implementa la classe.
 */
public abstract class FEntity<T extends Entity> implements Listener {

    /**
     * Lower-cased copy of the name given to the constructor; used as the scoreboard tag that marks
     * an entity as this kind.
     */
    private final String keyName;

    protected final Class<T> claseEntidad;

    public FEntity(Class<T> claseEntidad, String keyName) {

        this.claseEntidad = claseEntidad;
        // Registers this instance as a listener on construction, so every instance gets its own
        // event handlers until unregistered.
        SUHCore.instance.getServer().getPluginManager().registerEvents(this, SUHCore.instance);

        this.keyName = keyName.toLowerCase();
        FLogger.info("Mob añadido : " + keyName);
    }

    /**
     * @param m: material del item.
     * @param key: nombre del item model.
     * @return ItemStack.
     */
    public static ItemStack getItemstackWhitItemModel(Material m, String key) {

        ItemStack item = new ItemStack(m);
        // The item model key lives in the "suhcore" namespace; the material only decides base
        // behaviour, the model decides the look.
        item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", key));

        return item;
    }

    /**
     * Metodo para generar la entidad.
     *
     * @param location localizacion donde se que quiere generar la entidad.
     * @return la entidad.
     */
    public final T summonEntity(Location location) {

        // Spawns through the world API, so spawn events fire for this entity as for any other of
        // the same class.
        T entity = location.getWorld().spawn(location, this.claseEntidad);
        initView(entity);

        return entity;
    }

    /**
     * Inicializa los metodos
     *
     * @param entity Entidad.
     */
    void initView(T entity) {

        // An entity that already has any scoreboard tag is left untouched, so it is never tagged
        // or initialised twice, and neither is an entity carrying some other tag.
        if (!(entity.getScoreboardTags().isEmpty())) {
            return;
        }

        entity.addScoreboardTag(this.keyName);

        // Subclass initialisation is deferred to the next server tick via the scheduler, after
        // spawn handling has finished; the tag is already present before then.
        new BukkitRunnable() {

            @Override
            public void run() {
                        initViewEntity(entity);
            }
        }.runTask(SUHCore.instance);
    }

    /**
     * Animacion de generacion
     *
     * @param entity Entidad donde se hace la animacion.
     * @param particle Particula a mostrar.
     */
    public static void particleToEntity(Entity entity, Particle particle) {
        // Particles are centred a quarter of the entity's height above its feet, with a vertical
        // spread of half its height; for a 2-block mob that is 0.5 up and 1.0 spread, 10
        // particles.
        entity.getWorld().spawnParticle(particle, entity.getLocation().clone().add(0, entity.getHeight() / 4, 0), 10, .5, entity.getHeight() / 2, 0.5, 0.01);
    }

    /**
     * Genera un casco invisible de un material determinado.
     *
     * @param material material del casco.
     * @return ItemStack.
     */
    public static ItemStack getInvibleHelmet(Material material) {
        ItemStack item = new ItemStack(material);
        // Uses the "air" item model so the helmet keeps its material's effects while showing
        // nothing.
        item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "air"));
        return item;
    }

    /**
     * Verifica si una entidad cumple las caracteristicas de esta clase.
     *
     * @param entity entidad.
     * @return Verdadero si es una entidad dada.
     */
    public boolean isThisEntity(Entity entity) {

        // Both the Java class and the tag must match, so another entity of the same class without
        // the tag is not treated as this kind.
        return claseEntidad.isInstance(entity) && entity.getScoreboardTags().contains(keyName);
    }

    /**
     * Atributos y tareas a la entidad al ser invocado por primera vez.
     */
    protected abstract void initViewEntity(T entity);

    /**
     * @return Nombre de la entidad en el sistema.
     */
    public final String getKeyName() {
        return this.keyName;
    }
}
