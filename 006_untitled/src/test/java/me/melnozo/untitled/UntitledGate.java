/*
 * Test helper that brings Untitled to the state its licensed start would leave on the test server.
 * start loads SUHCore through BehindGate, then loads Untitled, then calls enable. enable enables
 * the plugins, grants the licence, loads the four data files, and writes them and the slot machine
 * holders into Untitled's fields. It then registers the listeners and the cc executor. restart
 * disables the plugin and runs enable again; join and rightClick drive a player for the tests.
 */
package me.melnozo.untitled;

import java.lang.reflect.Field;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.untitled.blackjack.EVENTOSS;
import me.melnozo.untitled.blackjack.loader.Loaded;
import me.melnozo.untitled.slotMachine.Arrays.LOADEDArraySlotMachines;
import me.melnozo.untitled.slotMachine.Arrays.UNLOADEDArraySlotMachines;
import me.melnozo.untitled.slotMachine.SlotDrops;
import me.melnozo.untitled.stuff.Commandsss;
import me.melnozo.untitled.stuff.Eventsss;
import me.melnozo.untitled.utils.config.FFileManager;

import org.bukkit.Server;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

/** Test code only: loads Untitled beside SUHCore and runs what its onEnable runs after a granted licence. */
final class UntitledGate {
    private UntitledGate() {
    }

    static Untitled start(Server server) throws Exception {
        BehindGate.startSUHCore(server);
        Untitled plugin = (Untitled) server.loadPlugin(Untitled.class);
        enable(plugin);
        return plugin;
    }

    static void enable(Untitled plugin) throws Exception {
        plugin.getServer().enablePlugins();
        BehindGate.grant(plugin);
        FFileManager files = plugin.getCcFileManager();
        // FILEBJTABLES is assigned as a static; the other fields go through set. FILEITEMMACHINE
        // must be written before SlotDrops is built, because SlotDrops is given
        // plugin.getFILEITEMMACHINE().
        Untitled.FILEBJTABLES = files.load(FFileManager.FILE.BJ_TABLES);
        set(plugin, "FILECONFIG", files.load(FFileManager.FILE.CONFIG));
        set(plugin, "FILESLOTMACHINES", files.load(FFileManager.FILE.SLOT_MACHINES));
        set(plugin, "FILEITEMMACHINE", files.load(FFileManager.FILE.ITEM_MACHINES));
        set(plugin, "slotDrops", new SlotDrops(plugin, plugin.getFILEITEMMACHINE()));
        set(plugin, "unloadedArraySlotMachines", new UNLOADEDArraySlotMachines(plugin));
        set(plugin, "loadedArraySlotMachines", new LOADEDArraySlotMachines());
        plugin.getServer().getPluginManager().registerEvents(new Eventsss(plugin), plugin);
        plugin.getServer().getPluginManager().registerEvents(new EVENTOSS(), plugin);
        // Replaces the executor that cc had before the grant.
        plugin.getCommand("cc").setExecutor(new Commandsss(plugin));
    }

    /** Disables Untitled (it saves) and starts it again; the worlds keep their entities, a new JVM would hold no tables. */
    static void restart(Untitled plugin) throws Exception {
        plugin.getServer().getPluginManager().disablePlugin(plugin);
        // The static table list would outlive the disable, so clearing it leaves the restart only
        // what was saved.
        Loaded.tables.clear();
        enable(plugin);
    }

    /** A player who joins with SUHCore's client (answers its check), messages cleared. */
    static Player join(Server server, String name, String... permissions) {
        Player player = BehindGate.join(server, name, permissions);
        server.dispatchCommand(player, "suhf66 itsme");
        // Cleared after the check so that a test reads only the messages that follow.
        EntityState.of(player).messages.clear();
        return player;
    }

    static void rightClick(Server server, Player player, ArmorStand stand) {
        server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player, stand, EquipmentSlot.HAND));
    }

    private static void set(Untitled plugin, String name, Object value) throws Exception {
        // Throws NoSuchFieldException unless Untitled itself declares a field of that name.
        Field field = Untitled.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(plugin, value);
    }
}
