// Stand-in for the Paper server: it loads the plugins, keeps the worlds, players, commands,
// listeners and tasks, and ticks them. A host for the project's plugins, not part of them.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<UUID, OfflinePlayer> offlinePlayers = new LinkedHashMap<>();
    private final java.util.Set<UUID> played = new java.util.HashSet<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final File pluginsFolder;
    private final Map<UUID, String> bans = new LinkedHashMap<>();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();

    public Server(File pluginsFolder, String... worldNames) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
        for (String name : worldNames) {
            worlds.put(name, new World(name));
        }
    }

    /** Starts the server with the plugin jars given, then reads console lines until "stop". */
    public static void main(String[] args) throws Exception {
        String worldNames = System.getProperty("worlds", "world,mingle,hideseek");
        Server server = new Server(new File("plugins"), worldNames.split(","));
        List<URL> urls = new ArrayList<>();
        for (String arg : args) {
            urls.add(new File(arg).toURI().toURL());
        }
        URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), Server.class.getClassLoader());
        for (URL url : urls) {
            server.loadPlugin(loader, new URL("jar:" + url + "!/plugin.yml"));
        }
        server.enablePlugins();
        // As a server does, the first tick (tasks the plugins scheduled at enable) runs before any console line.
        server.tick();
        Thread ticker = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                synchronized (server) {
                    server.tick();
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            synchronized (server) {
                server.consoleLine(line.trim());
            }
        }
        ticker.interrupt();
        synchronized (server) {
            server.shutdown();
        }
    }

    /** One console line: "/cmd args" as the console, "name: /cmd args" as that player, "op name". */
    public void consoleLine(String line) {
        int colon = line.indexOf(": /");
        if (line.startsWith("op ")) {
            ((Player) getOfflinePlayer(line.substring(3).trim())).setOp(true);
        } else if (colon > 0) {
            dispatchCommand(getOrJoinPlayer(line.substring(0, colon)), line.substring(colon + 3));
        } else if (line.startsWith("/")) {
            dispatchCommand(console, line.substring(1));
        } else if (!line.isEmpty()) {
            logger.info("Unknown line; use /cmd, name: /cmd, op name or stop");
        }
    }

    /** Reads a plugin.yml, creates the main class and keeps the plugin (not yet enabled). */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader, URL pluginYml) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = pluginYml.openStream()) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        File dataFolder = new File(pluginsFolder, name);
        // Only depend is read. softdepend and loadbefore, which Bukkit also uses to order plugins,
        // are ignored here.
        JavaPlugin.prepare(name, (List<String>) yml.getOrDefault("depend", List.of()), dataFolder, pluginYml);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> e : cmds.entrySet()) {
            Map<String, Object> props = e.getValue() == null ? Map.of() : e.getValue();
            // Only usage and permission are taken from a command entry. Aliases in plugin.yml are
            // not registered, while Bukkit registers them as further labels.
            PluginCommand command = new PluginCommand(e.getKey(), plugin, (String) props.get("usage"), (String) props.get("permission"));
            commands.put(name.toLowerCase() + ":" + e.getKey(), command);
        }
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    /** Loads the plugin whose plugin.yml sits beside the given class (its jar or classes folder). */
    public JavaPlugin loadPlugin(Class<?> anyClassOfPlugin) throws Exception {
        URL root = anyClassOfPlugin.getProtectionDomain().getCodeSource().getLocation();
        URL yml = root.getPath().endsWith(".jar") ? new URL("jar:" + root + "!/plugin.yml") : new URL(root, "plugin.yml");
        return loadPlugin(anyClassOfPlugin.getClassLoader(), yml);
    }

    /** Enables the loaded plugins, each after those it depends on; the first enabled keeps a label. */
    public void enablePlugins() {
        List<Plugin> pending = new ArrayList<>(List.of(pluginManager.getPlugins()));
        while (!pending.isEmpty()) {
            Plugin next = pending.stream()
                    .filter(p -> ((JavaPlugin) p).getDepend().stream().allMatch(d -> pending.stream().noneMatch(q -> q.getName().equals(d))))
                    .findFirst().orElse(pending.get(0));
            pending.remove(next);
            if (((JavaPlugin) next).getDepend().stream().allMatch(d -> pluginManager.isPluginEnabled(d))) {
                String prefix = next.getName().toLowerCase() + ":";
                new ArrayList<>(commands.keySet()).stream().filter(k -> k.startsWith(prefix))
                        .forEach(k -> commands.putIfAbsent(k.substring(prefix.length()), commands.get(k)));
                pluginManager.enablePlugin(next);
            } else {
                logger.severe("Could not enable " + next.getName() + ": missing dependency " + ((JavaPlugin) next).getDepend());
            }
        }
    }

    /** Disables every plugin in the reverse order, so each saves its files. */
    public void shutdown() {
        Plugin[] plugins = pluginManager.getPlugins();
        for (int i = plugins.length - 1; i >= 0; i--) {
            pluginManager.disablePlugin(plugins[i]);
        }
    }

    /** Runs one server tick: the scheduled tasks that are due. */
    public void tick() {
        scheduler.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public Player getOrJoinPlayer(String name) {
        Player online = getPlayerExact(name);
        return online != null ? online : joinPlayer(name);
    }

    /**
     * A player logs in and joins: created (or taken back from the offline list) at the first
     * world's spawn. A banned player, or one a login handler refuses, gets null.
     */
    public Player joinPlayer(String name) {
        OfflinePlayer before = getOfflinePlayer(name);
        Player player = (Player) before;
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        if (bans.containsKey(player.getUniqueId())) {
            login.disallow(PlayerLoginEvent.Result.KICK_BANNED, Component.text(bans.get(player.getUniqueId())));
        }
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            logger.info(name + " was refused: " + PlainTextComponentSerializer.plainText().serialize(login.kickMessage()));
            return null;
        }
        EntityState.of(player).revive(player);
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        played.add(player.getUniqueId());
        return player;
    }

    /** Whether the player had joined before the join under way. */
    public boolean hasPlayedBefore(UUID uuid) {
        return played.contains(uuid);
    }

    public void ban(UUID uuid, String reason) {
        bans.put(uuid, reason);
    }

    public boolean isBanned(UUID uuid) {
        return bans.containsKey(uuid);
    }

    /** The player known by that name; one never seen before is made known (offline). */
    public OfflinePlayer getOfflinePlayer(String name) {
        return offlinePlayers.values().stream().filter(p -> name.equals(p.getName())).findFirst()
                .orElseGet(() -> getOfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return getOfflinePlayer(uuid, null);
    }

    private OfflinePlayer getOfflinePlayer(UUID uuid, String name) {
        return offlinePlayers.computeIfAbsent(uuid, u -> EntityState.newPlayer(name, u, worlds.values().iterator().next().getSpawnLocation()));
    }

    /** The recipe is built from its shape: one with no shape throws NullPointerException. */
    public boolean addRecipe(Recipe recipe) {
        ((ShapedRecipe) recipe).getShape();
        // Any recipe that is not a ShapedRecipe fails the cast with ClassCastException, whereas
        // Bukkit's addRecipe accepts other recipe kinds.
        return recipes.putIfAbsent(((ShapedRecipe) recipe).getKey(), recipe) == null;
    }

    public Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public void quitPlayer(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        EntityState.of(player).saveData();
        players.remove(player.getUniqueId());
        player.getWorld().removeEntity(player);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        return command.execute(sender, parts[0], args);
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        return command == null ? List.of() : command.tabComplete(sender, parts[0], args);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Always 25565 here, whereas Bukkit gives the port the server is configured to use.
     */
    public int getPort() {
        return 25565;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public Player getPlayer(String name) {
        // Takes the first online player, in join order, whose name starts with the text. Bukkit
        // tries an exact name first, then the prefix match closest in length.
        return players.values().stream().filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null);
    }

    public Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
