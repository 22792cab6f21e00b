/*
 * Talks to a client mod through chat messages prefixed "suhf66_" and through a command the mod
 * sends back. On join, op is removed, the client is asked "whoreu", and after 160 ticks the player
 * is IP-banned unless "itsme" arrived meanwhile and put them in hasMod. New players get a
 * generated token stored in FILEtokens, while returning players are asked for it, and
 * validacinToken restores op only on a match. The static op set is loaded from and saved to
 * FILEtokens under "ops", so op lasts one authenticated session rather than staying on the
 * account.
 */
package me.melnozo.sUHCore.sever_client;

import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.mobs.bosses.BossEntityConfig;
import me.melnozo.sUHCore.specialEvents.EncadenadoMap;
import me.melnozo.sUHCore.utils.OffTopic;
import me.melnozo.sUHCore.utils.Texto;
import me.melnozo.sUHCore.utils.TokenGenerator;
import me.melnozo.sUHCore.utils.logger.FLogger;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClientUtils implements CommandExecutor, Listener {
    //esta clase se encargadá de comunicarce con clientes que tengan activado el mod

    private final Set<UUID> hasMod = new HashSet<>();

    /**
     * Adds every offline player who is currently op to the op set.
     */
    public static void chargeOldOps() {
        Arrays.stream(Bukkit.getOfflinePlayers()).toList().forEach(player -> {
            if (player.isOp()) isAnValiableOpPlayer.add(player.getUniqueId());
        });

    }
    /**
     * On first load this creates an empty "ops" array. Otherwise each entry must be a string in
     * UUID form, or the cast or UUID.fromString throws.
     */
    public static void loadOps() {
        JSONObject json = SUHCore.FILEtokens;
        if (!json.has("ops")) {
            SUHCore.FILEtokens.put("ops", new JSONArray());
        } else {
            JSONArray ops = json.getJSONArray("ops");
            var opUuids = ops.toList().stream().map(o -> (String)o).toList();

            for (String uuid : opUuids) {
                isAnValiableOpPlayer.add(UUID.fromString(uuid));
            }
        }
    }
    /**
     * Needs the "ops" key to exist, since getJSONArray throws without it; loadOps creates it. The
     * array is rebuilt from the HashSet, so its order is not kept.
     */
    public static void saveOps() {
        JSONObject json = SUHCore.FILEtokens;
        JSONArray ops = json.getJSONArray("ops");
        ops.clear();
        isAnValiableOpPlayer.forEach(uuid -> {
            ops.put(uuid.toString());
        });
        json.put("ops", ops);
        SUHCore.FILEtokens = json;
    }

    public static void addOpPlayer(UUID u) {
        isAnValiableOpPlayer.add(u);
    }

    private static final Set<UUID> isAnValiableOpPlayer = new HashSet<>();
    /**
     * Keyed by player UUID; here it is only read on quit, for a debug log line.
     */
    public static final HashMap<UUID, BukkitRunnable> inPvpPlayers = new HashMap<>();



    /**
     * Wire format: "suhf66_" followed by fields joined with "_".
     */
    public static void sendDataToClient(Player player, String data) {
        player.sendMessage("suhf66_" + data);
        FLogger.info("Enviando datos al cliente: " + player.getName() + " -> " + data);
    }
    /**
     * Example: (player, "entity", "boss", 3) sends "suhf66_entity_boss_3". At least one argument
     * is needed, since with none deleteCharAt(-1) throws.
     */
    public static void sendDataToClient(Player player, Object... data) {
        StringBuilder sb = new StringBuilder();
        for (Object datum : data) {
            sb.append(datum.toString()).append("_");
        }
        sb.deleteCharAt(sb.length() - 1);
        player.sendMessage("suhf66_" + sb.toString());
        FLogger.info("Enviando datos al cliente: " + player.getName() + " -> " + sb.toString());
    }
    public static void sendDataToClient(Player player, String data, Integer value) {
        player.sendMessage("suhf66_" + data + "_" + value);
        FLogger.info("Enviando datos al cliente: " + player.getName() + " -> " + data + "_" + value);
    }
    public static void sendDataToClient(Player player, String data, String value) {
        player.sendMessage("suhf66_" + data + "_" + value);
        FLogger.info("Enviando datos al cliente: " + player.getName() + " -> " + data + "_" + value);
    }

    /**
     * Same format as above, but nothing is logged; the join handler uses it to send the token.
     */
    public static void sendDataToClientSILENT(Player player, String data, Integer value) {
        player.sendMessage("suhf66_" + data + "_" + value);
    }
    public static void sendDataToClientSILENT(Player player, String data, String value) {
        player.sendMessage("suhf66_" + data + "_" + value);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Op is recorded before it is removed, so authenticating on a later join can restore it.
        if (event.getPlayer().isOp()) {
            isAnValiableOpPlayer.add(event.getPlayer().getUniqueId());
            event.getPlayer().setOp(false);
        }
        hasMod.remove(event.getPlayer().getUniqueId());
        if (inPvpPlayers.containsKey(event.getPlayer().getUniqueId())) {
            FLogger.debugging("Usuario " + event.getPlayer().getName() + " se desconectó estando en pvp");
        }
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Op is removed on every join, whatever the stored state.
        event.getPlayer().setOp(false);
        sendDataToClient(event.getPlayer(), "whoreu");
        // 160 ticks is eight seconds at the normal 20 ticks per second. hasMod is read only when
        // the task runs, and a player who has already left is skipped.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!hasMod.contains(event.getPlayer().getUniqueId())) {
                    if (event.getPlayer()==null||!event.getPlayer().isOnline()) return;
                    event.getPlayer().banIp("ESTRASTES CON UN LAUCHER NO AUTORIZADO, escribe un admin parar apelar", (Instant) null, "consola", true);
                    FLogger.severe("Usuario " + event.getPlayer().getName() + " entró sin autentificacion");
                }
            }
        }.runTaskLater(SUHCore.instance, 160L);


        // First join: slots are blocked, the player is teleported to spawn (an invalid location is
        // only logged), and a fresh token is sent and stored in FILEtokens as token → player name.
        if (!event.getPlayer().hasPlayedBefore()) {
            OffTopic.blockPlayerSlots(event.getPlayer());
            try {
                event.getPlayer().teleport(SUHGenericConfig.SPAWN_LOC.getConfig().parseToLocation());}
            catch (IllegalArgumentException e) {
                FLogger.severe("ERROR, NO HAY UN SPAWN LOC VALIDO");
            }
            var token = TokenGenerator.generateToken(128);
            sendDataToClientSILENT(event.getPlayer(), "sendpass", token);
            SUHCore.FILEtokens.put(token, event.getPlayer().getName());

        } else if (SUHGenericConfig.ALLOW_LOGIN_WITHOUT_TOKEN.getValue() instanceof Boolean bol && bol) {
        } else {
            sendDataToClient(event.getPlayer(), "whatsurpass");
        }

        // Sends one "entity" message for each UUID under each boss key, as key_uuid.
        for (String key : BossEntityConfig.bossConfig.keySet()) {
            for (String uuid : BossEntityConfig.bossConfig.get(key)) {
                sendDataToClient(event.getPlayer(),"entity", key + "_" + uuid);
            }

        }

    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {

        // Only players are handled, and a player who runs the command with no arguments is banned.
        if (strings.length >= 1 && commandSender instanceof Player player) {
            // Until "itsme" has been received, any other subcommand bans the player.
            if (hasMod.contains(player.getUniqueId())) {
                //AL YA TENER MOD LOS USARIOS PUEDEN USAR LOS COMANDOS QUE QUIERAN/NECESITEN
                switch (strings[0]) {
                    case "jumpReg" -> jumpReg(player);
                    case "equip" -> equip(player, strings);
                    // Expects the token as the second argument.
                    case "isthis" -> validacinToken(player, strings[1]);
                    // Echoes the remaining arguments back joined by "_", including a trailing one:
                    // "tellme a b" sends "suhf66_a_b_".
                    case "tellme" -> {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 1; i < strings.length; i++) {
                            sb.append(strings[i]).append("_");
                        }
                        sendDataToClient(player, sb.toString());
                    }
                }
            } else {
                if (strings[0].equals("itsme")) {
                    this.hasMod.add(player.getUniqueId());
                    player.sendMessage("added");

                    if (SUHGenericConfig.ALLOW_LOGIN_WITHOUT_TOKEN.getValue() instanceof Boolean bol && bol)
                        if (isAnValiableOpPlayer.contains(player.getUniqueId())) player.setOp(true);

                } else {
                    player.ban("PORQUE ESTAS USANDO ESTE COMANDO???, habla con el staff para apelar", (Instant) null, "Automaticamente desde la consola", true);
                    FLogger.debugging("Usuario " + player.getName() + " esta indagando sobre los comandos de /suhf66");
                }
            }
        } else if (commandSender instanceof Player player) {
            player.ban("PORQUE ESTAS USANDO ESTE COMANDO???, habla con el staff para apelar",(Instant) null, "Automaticamente desde la consola", true);
            FLogger.debugging("Usuario " + player.getName() + " esta indagando sobre los comandos de /suhf66");

        }
        return true;
    }



    /**
     * The token must belong to this player's name. "notengountoken" leads to a kick with a request
     * to contact staff; any other mismatch kicks and logs whoever owns that token.
     */
    void validacinToken(Player player, String token) {
        if (!TokenGenerator.isValidToken(token, player.getName())) {
            if (token.equalsIgnoreCase("notengountoken")) {
                player.kick(Component.text("No tienes un token, habla con un staff para solucionar esto"));
                FLogger.severe("Usuario " + player.getName() + " No tiene un token");
                return;
            }
            String ursurtor = TokenGenerator.whosTheOwner(token);
            player.kick(Component.text("Esta no es tu cuenta, fue notificado al staff sobre esto, usuario " + player.getName()));
            FLogger.severe("Usuario " + player.getName() + " Intentó entrar a la cuenta de " + ursurtor);
        } else {
            // Op comes back only for UUIDs in the op set, those who held op on an earlier quit or
            // were loaded or added.
            if (isAnValiableOpPlayer.contains(player.getUniqueId())) player.setOp(true);
        }
    }

    void jumpReg(Player player) {
        EncadenadoMap.updateJumps(player);
    }
    void equip(Player player, String[] args) {
        String msg = "";
        if (SUHItems.UTILS_EXPANSION_SLOT.hasPlayerThisItem(player, 0)) {
            // Maps the client's index onto the armour slots of the player inventory: 0 → 39
            // (helmet) down to 3 → 36 (boots).
            int equipSlot = 39 - Integer.parseInt(args[1]);
            var itemStack = player.getInventory().getItem(equipSlot);
            // A barrier marks a locked slot; freeing it clears the slot to air, and any other
            // content is treated as already unlocked.
            if (itemStack!=null && itemStack.getType().equals(Material.BARRIER)) {
                SUHItems.UTILS_EXPANSION_SLOT.hasPlayerThisItem(player, 1);

                player.getInventory().setItem(equipSlot, new ItemStack(Material.AIR));
                msg = "&bRanura liberada!";
            } else msg = "&cYa tienes esta ranura desbloqueada";
        } else msg = "&cNo tienes un " + SUHItems.UTILS_EXPANSION_SLOT.getDisplayName() + " para esto!";
        // "closeScreen" is sent whatever the outcome, before the chat message explaining it.
        sendDataToClient(player,"closeScreen");
        player.sendMessage(Texto.aColor(msg));
    }

}
