// Stand-in for the Paper server: a stack of items (material, amount, meta and data components).
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentBuilder;
import io.papermc.paper.datacomponent.DataComponentType;
import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.Consumable;
import io.papermc.paper.datacomponent.item.Equippable;
import io.papermc.paper.datacomponent.item.FoodProperties;
import io.papermc.paper.datacomponent.item.Unbreakable;
import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * The meta is kept as a private copy, and a meta with nothing set counts as none, so a stack
 * whose meta was edited back to nothing equals a plain stack. Data components are kept beside
 * the meta. Two stacks are equal when material, amount, meta and components are.
 */
public class ItemStack implements Cloneable {
    /**
     * The component types the byte form knows, looked up by key when reading.
     */
    private static final List<DataComponentType.Valued<?>> KNOWN_COMPONENTS = List.of(DataComponentTypes.CONSUMABLE,
            DataComponentTypes.EQUIPPABLE, DataComponentTypes.FOOD, DataComponentTypes.ITEM_MODEL,
            DataComponentTypes.MAX_STACK_SIZE, DataComponentTypes.UNBREAKABLE);

    /**
     * The value types a persistent data container keeps, in the order the byte form numbers them.
     */
    private static final List<PersistentDataType<?, ?>> PRIMITIVE_TYPES = List.of(PersistentDataType.BYTE,
            PersistentDataType.SHORT, PersistentDataType.INTEGER, PersistentDataType.LONG, PersistentDataType.FLOAT,
            PersistentDataType.DOUBLE, PersistentDataType.STRING);

    /**
     * First bytes of the byte form, with its version.
     */
    private static final int FORMAT = 0x53495301;

    private Material type;
    private int amount;
    private ItemMeta meta;
    private Map<DataComponentType, Object> components = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "type");
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * The MAX_STACK_SIZE component if set, else the material's own stack size.
     */
    public int getMaxStackSize() {
        final Object max = components.get(DataComponentTypes.MAX_STACK_SIZE);
        return max instanceof Integer size ? size : defaultMaxStackSize(type);
    }

    private static int defaultMaxStackSize(Material material) {
        final String name = material.name();
        if (material.isAir()) {
            return 0;
        }
        if (name.equals("TOTEM_OF_UNDYING") || name.endsWith("_SWORD") || name.endsWith("_PICKAXE")
                || name.endsWith("_AXE") || name.endsWith("_SHOVEL") || name.endsWith("_HOE")
                || name.endsWith("_HELMET") || name.endsWith("_CHESTPLATE") || name.endsWith("_LEGGINGS")
                || name.endsWith("_BOOTS")) {
            return 1;
        }
        if (name.equals("ENDER_PEARL") || name.equals("HONEY_BOTTLE")) {
            return 16;
        }
        // Names not matched above fall through to 64, so items the server stacks to 16 or 1, such
        // as snowballs, eggs, bows or shields, give 64 in this stub.
        return 64;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * A copy to edit and give back with setItemMeta; a SkullMeta for a player head; null for air.
     */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : newMeta(type);
    }

    /**
     * Stores a copy (turned into the meta kind this material uses); null removes the meta.
     * Returns false for air, which holds no meta.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            this.meta = null;
            return true;
        }
        final ItemMeta blank = newMeta(type);
        if (blank == null) {
            return false;
        }
        final ItemMeta copy;
        if (blank.getClass() == itemMeta.getClass()) {
            copy = itemMeta.clone();
        } else {
            copyBase(itemMeta, blank);
            copy = blank;
        }
        this.meta = copy.equals(newMeta(type)) ? null : copy;
        return true;
    }

    /**
     * Hands the consumer a copy of the meta and stores it afterwards. False for air.
     */
    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        final ItemMeta edited = getItemMeta();
        if (edited == null) {
            return false;
        }
        consumer.accept(edited);
        return setItemMeta(edited);
    }

    private static ItemMeta newMeta(Material material) {
        if (material.isAir()) {
            return null;
        }
        // Only a player head gets its own meta kind here, and every other material gets a plain
        // ItemMeta; the server gives many other materials their own meta kinds too, such as a
        // PotionMeta for potions or a BookMeta for written books.
        return material == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    /**
     * Copies what every meta holds from one meta kind to another.
     */
    private static void copyBase(ItemMeta from, ItemMeta to) {
        to.displayName(from.displayName());
        to.setLore(from.getLore());
        to.setCustomModelData(from.hasCustomModelData() ? from.getCustomModelData() : null);
        to.setEnchantmentGlintOverride(from.getEnchantmentGlintOverride());
        from.getEnchants().forEach((enchantment, level) -> to.addEnchant(enchantment, level, true));
        from.getAttributeModifiers().forEach((attribute, list) -> list.forEach(m -> to.addAttributeModifier(attribute, m)));
        from.getPersistentDataContainer().copyTo(to.getPersistentDataContainer(), true);
    }

    public <T> void setData(DataComponentType.Valued<T> componentType, T value) {
        Objects.requireNonNull(componentType, "componentType");
        Objects.requireNonNull(value, "value");
        if (componentType == DataComponentTypes.MAX_STACK_SIZE) {
            final int size = (Integer) value;
            if (size < 1 || size > 99) {
                throw new IllegalArgumentException("The max stack size is 1 to 99: " + size);
            }
        }
        if (type.isAir()) {
            return;
        }
        components.put(componentType, value);
    }

    public <T> void setData(DataComponentType.Valued<T> componentType, DataComponentBuilder<T> valueBuilder) {
        setData(componentType, valueBuilder.build());
    }

    /**
     * Null when the component was not set on this stack.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentType.Valued<T> componentType) {
        // Only components put on this stack with setData are seen, so an untouched apple reports
        // no FOOD here; the server also reports the components a material carries by default.
        return (T) components.get(componentType);
    }

    /**
     * Alike but for the amount.
     */
    public boolean isSimilar(ItemStack other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        return type == other.type && Objects.equals(meta, other.meta) && components.equals(other.components);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack other && amount == other.amount && isSimilar(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta, components);
    }

    @Override
    public ItemStack clone() {
        try {
            final ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            copy.components = new LinkedHashMap<>(components);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder("ItemStack{").append(type).append(" x ").append(amount);
        if (meta != null) {
            text.append(", ").append(meta);
        }
        if (!components.isEmpty()) {
            text.append(", components={");
            components.forEach((t, v) -> text.append(t.key().asString()).append('=').append(v).append(';'));
            text.append('}');
        }
        return text.append('}').toString();
    }

    // ------------------------------------------------------------------------------------------
    // Byte form. Every part is written in a fixed order (maps sorted by key), so equal stacks
    // give equal bytes, and reading the bytes back gives an equal stack.
    // ------------------------------------------------------------------------------------------

    public byte[] serializeAsBytes() {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            // The layout written from here on is this stub's own and not the server's item format,
            // so these bytes cannot be read by a real server, and bytes from a real server fail
            // the FORMAT check in deserializeBytes.
            out.writeInt(FORMAT);
            out.writeUTF(type.name());
            out.writeInt(amount);
            out.writeBoolean(meta != null);
            if (meta != null) {
                writeMeta(out, meta);
            }
            final List<Map.Entry<DataComponentType, Object>> entries = new ArrayList<>(components.entrySet());
            entries.sort(Comparator.comparing(e -> e.getKey().key().asString()));
            out.writeInt(entries.size());
            for (final Map.Entry<DataComponentType, Object> entry : entries) {
                out.writeUTF(entry.getKey().key().asString());
                writeComponentValue(out, entry.getValue());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Reads what serializeAsBytes wrote; anything else throws IllegalArgumentException.
     */
    public static ItemStack deserializeBytes(byte[] bytes) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            if (in.readInt() != FORMAT) {
                throw new IllegalArgumentException("Not an item stack's bytes");
            }
            final ItemStack stack = new ItemStack(Material.valueOf(in.readUTF()), in.readInt());
            if (in.readBoolean()) {
                stack.meta = readMeta(in);
            }
            final int count = in.readInt();
            for (int i = 0; i < count; i++) {
                final String key = in.readUTF();
                final DataComponentType type = KNOWN_COMPONENTS.stream()
                        .filter(t -> t.key().asString().equals(key)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("Unknown data component " + key));
                stack.components.put(type, readComponentValue(in));
            }
            if (in.read() != -1) {
                throw new IllegalArgumentException("Extra bytes after the item stack");
            }
            return stack;
        } catch (IOException e) {
            throw new IllegalArgumentException("Unreadable item stack bytes", e);
        }
    }

    private static void writeMeta(DataOutputStream out, ItemMeta meta) throws IOException {
        out.writeBoolean(meta instanceof SkullMeta);
        writeOptionalComponent(out, meta.displayName());
        final List<String> lore = meta.getLore();
        out.writeInt(lore == null ? -1 : lore.size());
        if (lore != null) {
            for (final String line : lore) {
                writeString(out, line);
            }
        }
        out.writeBoolean(meta.hasCustomModelData());
        if (meta.hasCustomModelData()) {
            out.writeInt(meta.getCustomModelData());
        }
        final Boolean glint = meta.getEnchantmentGlintOverride();
        out.writeByte(glint == null ? -1 : glint ? 1 : 0);

        final List<Map.Entry<Enchantment, Integer>> enchants = new ArrayList<>(meta.getEnchants().entrySet());
        enchants.sort(Map.Entry.comparingByKey());
        out.writeInt(enchants.size());
        for (final Map.Entry<Enchantment, Integer> entry : enchants) {
            out.writeUTF(entry.getKey().name());
            out.writeInt(entry.getValue());
        }

        final List<Map.Entry<Attribute, List<AttributeModifier>>> attributes = new ArrayList<>(meta.getAttributeModifiers().entrySet());
        attributes.sort(Map.Entry.comparingByKey());
        out.writeInt(attributes.size());
        for (final Map.Entry<Attribute, List<AttributeModifier>> entry : attributes) {
            out.writeUTF(entry.getKey().name());
            out.writeInt(entry.getValue().size());
            for (final AttributeModifier modifier : entry.getValue()) {
                writeKey(out, modifier.getKey());
                out.writeDouble(modifier.getAmount());
                out.writeUTF(modifier.getOperation().name());
                out.writeUTF(modifier.getSlotGroup().name());
            }
        }

        writeContainer(out, meta.getPersistentDataContainer());

        if (meta instanceof SkullMeta skull) {
            out.writeBoolean(skull.hasOwner());
            if (skull.hasOwner()) {
                final UUID owner = skull.getOwningPlayer().getUniqueId();
                out.writeLong(owner.getMostSignificantBits());
                out.writeLong(owner.getLeastSignificantBits());
            }
        }
    }

    private static ItemMeta readMeta(DataInputStream in) throws IOException {
        final boolean skull = in.readBoolean();
        final ItemMeta meta = skull ? new SkullMeta() : new ItemMeta();
        meta.displayName(readOptionalComponent(in));
        final int loreSize = in.readInt();
        if (loreSize >= 0) {
            final List<String> lore = new ArrayList<>();
            for (int i = 0; i < loreSize; i++) {
                lore.add(readString(in));
            }
            meta.setLore(lore);
        }
        if (in.readBoolean()) {
            meta.setCustomModelData(in.readInt());
        }
        final byte glint = in.readByte();
        meta.setEnchantmentGlintOverride(glint < 0 ? null : glint == 1);

        final int enchantCount = in.readInt();
        for (int i = 0; i < enchantCount; i++) {
            meta.addEnchant(Enchantment.valueOf(in.readUTF()), in.readInt(), true);
        }

        final int attributeCount = in.readInt();
        for (int i = 0; i < attributeCount; i++) {
            final Attribute attribute = Attribute.valueOf(in.readUTF());
            final int modifierCount = in.readInt();
            for (int j = 0; j < modifierCount; j++) {
                final NamespacedKey key = readKey(in);
                final double amount = in.readDouble();
                final AttributeModifier.Operation operation = AttributeModifier.Operation.valueOf(in.readUTF());
                final EquipmentSlotGroup group = EquipmentSlotGroup.valueOf(in.readUTF());
                meta.addAttributeModifier(attribute, new AttributeModifier(key, amount, operation, group));
            }
        }

        readContainer(in, meta.getPersistentDataContainer());

        if (meta instanceof SkullMeta skullMeta && in.readBoolean()) {
            skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(new UUID(in.readLong(), in.readLong())));
        }
        return meta;
    }

    /**
     * Entries sorted by key, each with the number of its value type in PRIMITIVE_TYPES.
     */
    private static void writeContainer(DataOutputStream out, PersistentDataContainer container) throws IOException {
        final List<NamespacedKey> keys = new ArrayList<>(container.getKeys());
        keys.sort(Comparator.comparing(NamespacedKey::toString));
        out.writeInt(keys.size());
        for (final NamespacedKey key : keys) {
            writeKey(out, key);
            final int kind = primitiveKind(container, key);
            out.writeByte(kind);
            switch (kind) {
                case 0 -> out.writeByte(container.get(key, PersistentDataType.BYTE));
                case 1 -> out.writeShort(container.get(key, PersistentDataType.SHORT));
                case 2 -> out.writeInt(container.get(key, PersistentDataType.INTEGER));
                case 3 -> out.writeLong(container.get(key, PersistentDataType.LONG));
                case 4 -> out.writeFloat(container.get(key, PersistentDataType.FLOAT));
                case 5 -> out.writeDouble(container.get(key, PersistentDataType.DOUBLE));
                default -> writeString(out, container.get(key, PersistentDataType.STRING));
            }
        }
    }

    private static int primitiveKind(PersistentDataContainer container, NamespacedKey key) {
        for (int kind = 0; kind < PRIMITIVE_TYPES.size(); kind++) {
            if (container.has(key, PRIMITIVE_TYPES.get(kind))) {
                return kind;
            }
        }
        throw new IllegalStateException("The value under " + key + " has no byte form");
    }

    private static void readContainer(DataInputStream in, PersistentDataContainer container) throws IOException {
        final int count = in.readInt();
        for (int i = 0; i < count; i++) {
            final NamespacedKey key = readKey(in);
            switch (in.readByte()) {
                case 0 -> container.set(key, PersistentDataType.BYTE, in.readByte());
                case 1 -> container.set(key, PersistentDataType.SHORT, in.readShort());
                case 2 -> container.set(key, PersistentDataType.INTEGER, in.readInt());
                case 3 -> container.set(key, PersistentDataType.LONG, in.readLong());
                case 4 -> container.set(key, PersistentDataType.FLOAT, in.readFloat());
                case 5 -> container.set(key, PersistentDataType.DOUBLE, in.readDouble());
                case 6 -> container.set(key, PersistentDataType.STRING, readString(in));
                default -> throw new IllegalArgumentException("Unknown persistent value kind under " + key);
            }
        }
    }

    private static void writeComponentValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Integer number) {
            out.writeByte('I');
            out.writeInt(number);
        } else if (value instanceof Key key) {
            out.writeByte('K');
            out.writeUTF(key.asString());
        } else if (value instanceof Consumable consumable) {
            out.writeByte('C');
            out.writeFloat(consumable.consumeSeconds());
            out.writeUTF(consumable.animation().name());
            out.writeUTF(consumable.sound().asString());
        } else if (value instanceof FoodProperties food) {
            out.writeByte('F');
            out.writeInt(food.nutrition());
            out.writeFloat(food.saturation());
            out.writeBoolean(food.canAlwaysEat());
        } else if (value instanceof Equippable equippable) {
            out.writeByte('E');
            out.writeUTF(equippable.slot().name());
            out.writeBoolean(equippable.assetId() != null);
            if (equippable.assetId() != null) {
                out.writeUTF(equippable.assetId().asString());
            }
        } else if (value instanceof Unbreakable unbreakable) {
            out.writeByte('U');
            out.writeBoolean(unbreakable.showInTooltip());
        } else {
            throw new IllegalStateException("No byte form for component value " + value);
        }
    }

    private static Object readComponentValue(DataInputStream in) throws IOException {
        final int kind = in.readByte();
        return switch (kind) {
            case 'I' -> in.readInt();
            case 'K' -> Key.key(in.readUTF());
            case 'C' -> new Consumable(in.readFloat(), ItemUseAnimation.valueOf(in.readUTF()), Key.key(in.readUTF()));
            case 'F' -> new FoodProperties(in.readInt(), in.readFloat(), in.readBoolean());
            case 'E' -> new Equippable(EquipmentSlot.valueOf(in.readUTF()), in.readBoolean() ? Key.key(in.readUTF()) : null);
            case 'U' -> new Unbreakable(in.readBoolean());
            default -> throw new IllegalArgumentException("Unknown component value kind " + kind);
        };
    }

    /**
     * A name is kept as its plain text: the plugins give names no colour or decoration.
     */
    private static void writeOptionalComponent(DataOutputStream out, Component component) throws IOException {
        out.writeBoolean(component != null);
        if (component != null) {
            // Colours, decorations and click actions are lost when the name is read back, whereas
            // the server's bytes keep the whole component.
            writeString(out, PlainTextComponentSerializer.plainText().serialize(component));
        }
    }

    private static Component readOptionalComponent(DataInputStream in) throws IOException {
        return in.readBoolean() ? Component.text(readString(in)) : null;
    }

    private static void writeKey(DataOutputStream out, NamespacedKey key) throws IOException {
        out.writeUTF(key.toString());
    }

    private static NamespacedKey readKey(DataInputStream in) throws IOException {
        return parseKey(in.readUTF());
    }

    private static NamespacedKey parseKey(String text) {
        final int colon = text.indexOf(':');
        return new NamespacedKey(text.substring(0, colon), text.substring(colon + 1));
    }

    private static void writeString(DataOutputStream out, String text) throws IOException {
        final byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(utf8.length);
        out.write(utf8);
    }

    private static String readString(DataInputStream in) throws IOException {
        final byte[] utf8 = new byte[in.readInt()];
        in.readFully(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }

    /**
     * Sets the lore on this stack's meta.
     */
    public void lore(List<? extends Component> lines) {
        editMeta(meta -> meta.lore(lines));
    }
}
