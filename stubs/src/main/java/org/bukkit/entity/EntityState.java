// Stand-in for the Paper server: one object behind every entity. Each entity interface is served
// by a proxy: the methods written here do the entity's work (position, worlds, health, potion
// effects, attributes, inventory, messages); any other setter keeps its value for the matching
// getter, and any other void call is kept in `calls`, for tests to read.
package org.bukkit.entity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class EntityState implements InvocationHandler {
    private static final Map<Method, Method> OWN = new HashMap<>();

    private final Map<String, Object> props = new HashMap<>();
    private final UUID uuid;
    private final EntityType type;
    private final String name;
    private Entity self;
    private Location location;
    private boolean removed;
    private final LinkedList<Entity> passengers = new LinkedList<>();
    private Entity vehicle;
    private final Set<String> scoreboardTags = new HashSet<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    /** The attributes the server saved when the player last quit. */
    private Map<Attribute, AttributeInstance> savedAttributes;
    /** The server tick at which each potion effect runs out (its duration after it was added). */
    private final Map<PotionEffectType, Long> effectEnds = new HashMap<>();
    private final Map<Material, Long> cooldowns = new HashMap<>();
    private EntityEquipment equipment;
    private PlayerInventory inventory;
    private InventoryView openView;
    /** Void calls with no own behaviour (sounds, effects, animations ...), kept for tests to read. */
    public final List<String> calls = new ArrayList<>();
    /** Messages sent to this entity (players), kept for tests to read. */
    public final List<String> messages = new ArrayList<>();
    /** Permissions given to this player; operators hold every permission. */
    public final Set<String> permissions = new HashSet<>();

    private EntityState(EntityType type, UUID uuid, String name, Location location) {
        this.type = type;
        this.uuid = uuid;
        this.name = name;
        this.location = location.clone();
    }

    public static EntityState of(Entity entity) {
        return (EntityState) Proxy.getInvocationHandler(entity);
    }

    /** Creates the entity in the location's world. */
    public static <T extends Entity> T spawn(Class<T> kind, EntityType type, Location location) {
        String name = type.name().charAt(0) + type.name().substring(1).toLowerCase().replace('_', ' ');
        T entity = create(kind, new EntityState(type, UUID.randomUUID(), name, location));
        location.getWorld().addEntity(entity);
        // As a server does, a creature that a plugin spawns fires its spawn event, reason CUSTOM.
        if (entity instanceof LivingEntity living) {
            // A cancelled event still leaves the entity in the world; on Paper it is not added.
            Bukkit.getPluginManager().callEvent(new CreatureSpawnEvent(living, CreatureSpawnEvent.SpawnReason.CUSTOM));
        }
        return entity;
    }

    public static Player newPlayer(String name, UUID uuid, Location location) {
        return create(Player.class, new EntityState(EntityType.PLAYER, uuid, name, location));
    }

    private static <T extends Entity> T create(Class<T> kind, EntityState state) {
        T entity = kind.cast(Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[]{kind}, state));
        state.self = entity;
        if (entity instanceof LivingEntity) {
            state.props.put("Health", 20.0);
        }
        if (entity instanceof Display) {
            state.props.put("Transformation", new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf()));
        }
        return entity;
    }

    /** As a server does at a quit: the attributes are saved, so what is done to them after is lost at the next join. */
    public void saveData() {
        savedAttributes = new HashMap<>();
        attributes.forEach((attribute, instance) -> savedAttributes.put(attribute, instance.copy()));
    }

    /** A player who joins again is put back in the world, with what the server saved at their quit. */
    public void revive(Player player) {
        removed = false;
        if (savedAttributes != null) {
            attributes.clear();
            attributes.putAll(savedAttributes);
            savedAttributes = null;
        }
        if (!location.getWorld().getEntities().contains(player)) {
            location.getWorld().addEntity(player);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object[] a = args == null ? new Object[0] : args;
        if (method.getDeclaringClass() == Object.class) {
            return switch (method.getName()) {
                case "equals" -> proxy == a[0];
                case "hashCode" -> System.identityHashCode(proxy);
                default -> type + "{" + name + "," + uuid + "}";
            };
        }
        Method own = OWN.computeIfAbsent(method, m -> {
            try {
                return EntityState.class.getMethod(m.getName(), m.getParameterTypes());
            } catch (NoSuchMethodException e) {
                return m;
            }
        });
        if (own.getDeclaringClass() == EntityState.class) {
            try {
                return own.invoke(this, a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        if (method.isDefault()) {
            return InvocationHandler.invokeDefault(proxy, method, args);
        }
        String n = method.getName();
        if (n.startsWith("set") && a.length == 1) {
            props.put(n.substring(3), a[0]);
            return null;
        }
        String key = n.startsWith("get") || n.startsWith("has") ? n.substring(3) : n.startsWith("is") ? n.substring(2) : null;
        if (key != null && a.length == 0) {
            Object value = props.get(key);
            if (value != null) {
                return value;
            }
            Class<?> r = method.getReturnType();
            return r == boolean.class ? false : r == int.class ? 0 : r == double.class ? 0.0 : r == float.class ? 0f : r == long.class ? (Object) 0L : null;
        }
        if (method.getReturnType() == void.class) {
            calls.add(n + List.of(a));
            return null;
        }
        throw new UnsupportedOperationException("The server stand-in has no " + method);
    }

    // ================ Entity ================

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** A passenger is where its vehicle is. */
    public Location getLocation() {
        return vehicle != null ? vehicle.getLocation() : location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public float getYaw() {
        return location.getYaw();
    }

    public float getPitch() {
        return location.getPitch();
    }

    /** As on a server: a vehicle with passengers stays put; a passenger gets off first. */
    public boolean teleport(Location to) {
        if (to == null) {
            throw new IllegalArgumentException("location cannot be null");
        }
        if (!passengers.isEmpty() || removed) {
            return false;
        }
        // No teleport event fires; on Paper a player's teleport fires PlayerTeleportEvent, which
        // can cancel it.
        getOff();
        if (to.getWorld() != location.getWorld()) {
            location.getWorld().removeEntity(self);
            to.getWorld().addEntity(self);
        }
        location = to.clone();
        return true;
    }

    public boolean teleport(Entity to) {
        return teleport(to.getLocation());
    }

    public void remove() {
        new ArrayList<>(passengers).forEach(this::removePassenger);
        removed = true;
        location.getWorld().removeEntity(self);
        getOff();
    }

    public boolean isDead() {
        return removed || self instanceof LivingEntity && (double) props.get("Health") <= 0;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>(location.getWorld().getNearbyEntities(location, x, y, z));
        near.remove(self);
        return near;
    }

    public Set<String> getScoreboardTags() {
        return scoreboardTags;
    }

    public boolean addScoreboardTag(String tag) {
        return scoreboardTags.add(tag);
    }

    public LinkedList<Entity> getPassengers() {
        return new LinkedList<>(passengers);
    }

    public boolean addPassenger(Entity passenger) {
        // Always succeeds, with no mount event, and a rider stays in a former vehicle's list;
        // Paper fires EntityMountEvent and takes the rider off its old vehicle first.
        passengers.add(passenger);
        of(passenger).vehicle = self;
        return true;
    }

    /** The passenger gets off where the vehicle is. */
    public boolean removePassenger(Entity passenger) {
        EntityState rider = of(passenger);
        if (rider.vehicle == self) {
            rider.location = getLocation();
            rider.vehicle = null;
        }
        return passengers.remove(passenger);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    /** As on a server, the rider's dismount event fires first, and a cancelled one keeps it seated. */
    public boolean leaveVehicle() {
        if (vehicle == null) {
            return false;
        }
        EntityDismountEvent dismount = new EntityDismountEvent(self);
        Bukkit.getPluginManager().callEvent(dismount);
        return !dismount.isCancelled() && getOff();
    }

    private boolean getOff() {
        return vehicle != null && of(vehicle).removePassenger(self);
    }

    // ================ LivingEntity ================

    public double getHealth() {
        return (double) props.get("Health");
    }

    public void damage(double amount) {
        // Health only drops, with no EntityDamageEvent, armour or death, all of which Paper
        // applies.
        props.put("Health", Math.max(0, getHealth() - amount));
    }

    public void damage(double amount, Entity source) {
        // The source is ignored; Paper credits it in the damage event.
        damage(amount);
    }

    public double getHeight() {
        // Fixed heights; Paper's differ by type, skeletons 1.99 among them, and by pose and age.
        return self instanceof Player ? 1.8 : self instanceof Zombie || self instanceof Skeleton ? 1.95 : 1.0;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return (PersistentDataContainer) props.computeIfAbsent("PersistentDataContainer", k -> new PersistentDataContainer());
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Every living entity has every attribute here; Paper gives null for one its type lacks.
        return self instanceof LivingEntity ? attributes.computeIfAbsent(attribute, AttributeInstance::new) : null;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effectEnds.put(effect.getType(), effect.getDuration() < 0 ? Long.MAX_VALUE : Bukkit.getScheduler().getCurrentTick() + effect.getDuration());
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effectEnds.getOrDefault(type, 0L) > Bukkit.getScheduler().getCurrentTick();
    }

    public void removePotionEffect(PotionEffectType type) {
        effectEnds.remove(type);
    }

    public EntityEquipment getEquipment() {
        if (equipment == null) {
            equipment = self instanceof HumanEntity h ? new EntityEquipment(h.getInventory()) : new EntityEquipment();
        }
        return equipment;
    }

    // ================ Player ================

    public PlayerInventory getInventory() {
        if (inventory == null) {
            inventory = new PlayerInventory((HumanEntity) self);
        }
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        closeInventory();
        // No InventoryOpenEvent fires; on Paper it fires and can cancel the open.
        openView = new InventoryView(top, (HumanEntity) self);
        return openView;
    }

    /** The open screen, or the player's own inventory view when none is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(new CraftingInventory(null, 5), (HumanEntity) self);
    }

    public void closeInventory() {
        if (openView != null) {
            InventoryView closing = openView;
            openView = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        }
    }

    public boolean hasCooldown(ItemStack item) {
        return getCooldown(item) > 0;
    }

    public int getCooldown(ItemStack item) {
        long until = cooldowns.getOrDefault(item.getType(), 0L);
        return (int) Math.max(0, until - Bukkit.getScheduler().getCurrentTick());
    }

    public void setCooldown(ItemStack item, int ticks) {
        cooldowns.put(item.getType(), Bukkit.getScheduler().getCurrentTick() + ticks);
    }

    /** Rain falls on the player when the world has a storm and no block stands above them. */
    public boolean isInRain() {
        return getWorld().hasStorm() && getWorld().getHighestBlockAt(location.getBlockX(), location.getBlockZ()).getY() < location.getBlockY();
    }

    /** Players here gain no experience. */
    public int calculateTotalExperiencePoints() {
        return 0;
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("[title] " + title + " | " + subtitle);
    }

    public boolean isConnected() {
        return isOnline();
    }

    public boolean hasPlayedBefore() {
        return Bukkit.getServer().hasPlayedBefore(uuid);
    }

    /** Stand-in hook: sets a value that the server, not the plugin, owns (such as OnGround). */
    public void prop(String key, Object value) {
        props.put(key, value);
    }

    /** Fires the kick event; unless a handler cancels it, the player leaves. */
    public void kick(Component reasonText, PlayerKickEvent.Cause cause) {
        String reason = PlainTextComponentSerializer.plainText().serialize(reasonText);
        if (isOnline()) {
            PlayerKickEvent kick = new PlayerKickEvent((Player) self, cause);
            Bukkit.getPluginManager().callEvent(kick);
            if (!kick.isCancelled()) {
                sendMessage("[kicked] " + reason);
                Bukkit.getServer().quitPlayer((Player) self);
            }
        }
    }

    /** Bans the player (kept by the server) and kicks them when asked. */
    public void ban(String reason, Instant expires, String source, boolean kickPlayer) {
        Bukkit.getServer().ban(uuid, reason);
        if (kickPlayer) {
            kick(Component.text(reason), PlayerKickEvent.Cause.BANNED);
        }
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    public void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void sendActionBar(String message) {
        sendMessage("[action bar] " + message);
    }

    public void sendActionBar(Component message) {
        sendMessage("[action bar] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public boolean hasPermission(String permission) {
        // Ops hold every permission here and others only those given; on Paper an op lacks
        // default-false ones and anyone holds default-true ones.
        return Boolean.TRUE.equals(props.get("Op")) || permissions.contains(permission);
    }

    public boolean isOp() {
        return Boolean.TRUE.equals(props.get("Op"));
    }

    public GameMode getGameMode() {
        return (GameMode) props.getOrDefault("GameMode", GameMode.SURVIVAL);
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(uuid) == self;
    }

    public Player getPlayer() {
        return isOnline() ? (Player) self : null;
    }
}
