/*
 * Admin command dispatcher for server tools: handing out items, editing generic config values,
 * summoning configured or custom special mobs, managing the crafting blacklist, playing
 * animations, opening loot tables and saved death inventories, toggling events, reviving players,
 * and broadcasting ads. The sender needs the "suhc.admin" permission and at least one argument.
 * The first argument picks the subcommand, and each handler reads its own positional arguments
 * from the same array. Most handlers check the array length first and do nothing when too few
 * arguments are given. Enum lookups by name turn unknown names into an IllegalArgumentException,
 * which the handlers catch and report.
 */
package me.melnozo.sUHCore.stuff;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.ads.SUHAd;
import me.melnozo.sUHCore.animaciones.SUHAnim;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.config.modConfig.CrearConfig;
import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.items.modItems.CrearItem;
import me.melnozo.sUHCore.lootable.LootDrawer;
import me.melnozo.sUHCore.minijuegos.Minijuegos;
import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FEntity;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FSpecial;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialAbilities;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialDefense;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialPasive;
import me.melnozo.sUHCore.muertes.Muertos;
import me.melnozo.sUHCore.muertes.Revivir;
import me.melnozo.sUHCore.muertes.savedInvs.InvContainer;
import me.melnozo.sUHCore.utils.Texto;
import me.melnozo.sUHCore.utils.config.FFileManager;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class FCOMMANDS implements CommandExecutor {
    /**
     * Set to true by initMinigames and never reset here.
     */
    static public boolean hasinitedMinigames = false;

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        // Returning false when permission or arguments are missing lets Bukkit show the command's
        // usage message.
        if (commandSender.hasPermission("suhc.admin") && strings.length >= 1) {

            if (commandSender instanceof Player player) {
                // These subcommands need a player, because they use the sender's location or
                // inventory, so console senders skip this switch.
                switch (strings[0]) {
                    case "get" -> itemsGet(player, strings);
                    case "generic_config" -> genericConfig(player, strings);
                    case "summon" -> sumonEntity(player, strings);
                    case "blackListCraftings" -> blackListAdd(player, strings);
                    case "debug" -> debug(player, strings);
                    case "anim" -> animk(player, strings);
                    case "lootable" -> lootTable(player, strings);
                    case "deadinventory" -> deadInvOpen(player, strings);
                }
            }
            // These subcommands work from any sender; an unknown name matches neither switch and
            // still returns true.
            switch (strings[0]) {
                case "initMinijuegos" -> initMinigames();
                case "events" -> events(commandSender, strings);
                case "revive" -> revivePlayer(commandSender, strings);
                case "ad" -> ad(commandSender, strings);
            }
            return true;
        }

        return false;
    }

    void initMinigames(){
        hasinitedMinigames = true;
        // touching the enum loads the minigames
        Minijuegos.values();
    }

    void lootTable(Player player, String[]args){
        // Arguments are table name, index and luck, for example "lootable X 2 0.5".
        // NumberFormatException extends IllegalArgumentException, so one catch covers a bad enum
        // name and unparsable numbers.
        if (args.length >=4){
            try {
                String table = args[1];
                int lootTypeIndex = Integer.parseInt(args[2]);
                double cursedLuck = Double.parseDouble(args[3]);

                new LootDrawer(LootDrawer.LootType.valueOf(table), lootTypeIndex,cursedLuck).openInv(player);
            } catch (IllegalArgumentException e){
                player.sendMessage("Lootable no existe o valor no es correcto");
            }
        }
    }

    void deadInvOpen(Player player, String[] args){
        if (args.length >= 2){
            // The player is looked up by name, and "Inv enviada" is sent whether or not a saved
            // inventory exists.
            OfflinePlayer offp = Bukkit.getOfflinePlayer(args[1]);
            InvContainer.showSavedInv(player, offp);
            player.sendMessage("Inv enviada");
        }
    }

    void animk(Player sender, String[] args){
        if (args.length >= 2){
            try {
                SUHAnim anim = SUHAnim.valueOf(args[1]);
                // Client-side animations go through the client path, and all others are shown as a
                // title.
                if (anim.getSide() == SUHAnim.Side.CLIENT){
                    anim.getAnim().CLIENTsendAnimation(sender, false);
                } else {
                    anim.getAnim().sendTittle(sender);
                }
                sender.sendMessage("Anim enviado");
            } catch (IllegalArgumentException e){
                sender.sendMessage("Anim no existe");
            }
        }
    }

    void ad(CommandSender sender, String[] args){
        if (args.length >= 2){
            try {
                SUHAd ad = SUHAd.valueOf(args[1]);
                StringBuilder sb = new StringBuilder();
                // Words from index 2 are joined with a trailing space, so "ad X hola mundo" sends
                // "hola mundo ".
                for (int i = 2;i<args.length;i++){
                    sb.append(args[i]).append(" ");
                }

                ad.getAd().sendAdvertisement(sb.toString());
                sender.sendMessage("Ad enviado");
            } catch (IllegalArgumentException e){
                sender.sendMessage("Ad no existe");
            }
        }
    }

    void revivePlayer(CommandSender sender, String[] args){
        if (args.length >= 2){
            String userRevivido = args[1];
            OfflinePlayer offp = Bukkit.getOfflinePlayer(userRevivido);
            // A player who is not dead only gets a console log line, and the sender receives no
            // message.
            if (offp == null || !Muertos.isMuerto(offp.getUniqueId())){
                FLogger.info("El jugador no existe");
                return;
            }
            FLogger.info("userRevivido: " + userRevivido);

            Revivir.revivirNoConectado(offp.getUniqueId());
            if (sender instanceof Player player){
                player.sendMessage("Revivido el jugador " + userRevivido);
            }

        }
    }


    void genericConfig(Player player, String[] args){
        // Needs five arguments: the config name at 1, the value at 3 and the type at 4. The name
        // is upper-cased before the enum lookup, so "generic_config foo x 20 int" sets FOO to 20.
        if (args.length >4){
            String config = args[1];
            String configValue = args[3];
            String type = args[4];

            try {
               switch (type){
                   case "bool" -> SUHGenericConfig.valueOf(config.toUpperCase()).setValue(Boolean.parseBoolean(configValue));
                   case "str" -> SUHGenericConfig.valueOf(config.toUpperCase()).setValue(configValue);
                   case "double" -> SUHGenericConfig.valueOf(config.toUpperCase()).setValue(Double.parseDouble(configValue));
                   case "int" -> SUHGenericConfig.valueOf(config.toUpperCase()).setValue(Integer.parseInt(configValue));
                   // "loc" ignores the given value and stores the sender's current location as a
                   // string.
                   case "loc" -> SUHGenericConfig.valueOf(config.toUpperCase()).setValue(CrearConfig.parseLocToString(player.getLocation()));
               }
                // This confirmation is sent after the switch, even when the type matches none of
                // its cases.
                player.sendMessage("Config " + config + " set to " + configValue);
            } catch (IllegalArgumentException e){
                player.sendMessage("Config no existe o valor no es correcto");
            }
        }

    }


    void events(CommandSender sender, String[] args) {
        // Needs four arguments, and only the "set" operator acts. parseBoolean gives false for
        // anything except "true" in any case, so the catch is reached only for an unknown event
        // name.
        if (args.length > 3) {
            String evento = args[1];
            String operador = args[2];
            String valor = args[3];


            try {
                SUHEvents customevent = SUHEvents.valueOf(evento.toUpperCase());
                if (operador.equalsIgnoreCase("set")) {
                    customevent.setEnabled(Boolean.parseBoolean(valor));
                    sender.sendMessage("Evento " + evento + " set to " + valor);
                }
            } catch (IllegalArgumentException e){
                sender.sendMessage("Evento no existe o valor no es true or false");
            }
        }
    }




    void sumonEntity(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage("Please specify a mob name.");
            return;
        }
        String name = args[1];
        FEntity<? extends Entity> mobF = null;

        // The file is reloaded before each mob reads its data, and saved afterwards so that values
        // written during loadData are persisted.
        if (name.equalsIgnoreCase("reload")){
            SUHCore.FILEmobs = SUHCore.instance.getFileManager().load(FFileManager.FILE.MOBSFILE);
            for (SUHMobs mobs : SUHMobs.values()){
                mobs.loadData();
            }
            SUHCore.fileManager.save(SUHCore.FILEmobs, FFileManager.FILE.MOBSFILE);
            player.sendMessage("Reloaded mobs file");
            return;
        }


        if (name.equalsIgnoreCase("special")) {

            List<String> names = new ArrayList<>();
            Set<SpecialDefense> defensivos= new HashSet<>();
            Set<SpecialAbilities> abilidades= new HashSet<>();
            Set<SpecialPasive> pasivas= new HashSet<>();

            // Every word after "special" is a candidate ability name.
            for (int i = 2; i < args.length; i++) {
                names.add(args[i]);
            }
            for (SpecialAbilities mode: SpecialAbilities.values()) {
                // Matching against enum names is exact and case-sensitive; unknown words are
                // dropped, and a word present in several enums lands in each matching set.
                if (names.contains(mode.name()))
                    abilidades.add(mode);
            }
            for (SpecialDefense mode: SpecialDefense.values()) {
                if (names.contains(mode.name()))
                    defensivos.add(mode);
            }
            for (SpecialPasive mode: SpecialPasive.values()) {
                    if (names.contains(mode.name()))
                        pasivas.add(mode);
            }


            // The cast applies to the millisecond time before the division by 100, and the result
            // becomes the entity's name string.
            FSpecial<Zombie> specialEntity = new FSpecial<Zombie>(Zombie.class, String.valueOf((int) System.currentTimeMillis() / 100)) {
                @Override
                public void initViewSpecial(Zombie entity) {
                    // Makes the summoned zombie 1.5 times normal size.
                    entity.getAttribute(Attribute.SCALE).setBaseValue(1.5);
                }

                @Override
                public Set<SpecialDefense> setDefensa() {
                    return defensivos;
                }

                @Override
                public Set<SpecialAbilities> setAbilidades() {
                    return abilidades;
                }

                @Override
                public Set<SpecialPasive> setPasivas() {
                    return pasivas;
                }
            };
            specialEntity.summonEntity(player.getLocation());
            return;
        }

        // The loop does not break, so the last mob whose key equals the name wins; this match is
        // case-sensitive, unlike item lookup.
        for (SUHMobs mobs : SUHMobs.values()){
            if (mobs.getfEntity().getKeyName().equals(name))
                mobF = mobs.getfEntity();
        }
        if (mobF == null){
            player.sendMessage("Mob no existe");
            return;
        }

        mobF.summonEntity(player.getLocation());

        player.sendMessage("spawneado");
    }

    void debug(Player player, String[] args) {
    }

    void blackListAdd(Player player, String[] args) {
        // args[1] is "add" or "remove", and args[2] is the item name.
        if (args.length >= 3){
            String ITEMname = args[2];
            switch (args[1]) {
                case "add" -> {
                    CrearItem.blackListCraftings.put(ITEMname);
                    player.sendMessage(Texto.aColor("Item agregado a la blacklist"));
                }

                case "remove" -> {
                    int target = -1;
                    // Scans the whole list and keeps the index of the last String entry equal to
                    // the name.
                    for (int i = 0; i < CrearItem.blackListCraftings.length(); i++) {
                        Object item = CrearItem.blackListCraftings.get(i);
                        if (item instanceof String string)
                            if (string.equals(ITEMname)) {
                                target = i;
                            }
                    }
                    if (target == -1) {
                        player.sendMessage("Item no existe");
                        return;
                    }
                    CrearItem.blackListCraftings.remove(target);
                    player.sendMessage(Texto.aColor("Item eliminado de la blacklist"));
                    }
                }
            // Printed after either action and after an unrecognized action, but not after the
            // "Item no existe" early return.
            player.sendMessage("requiere reinicio para añadir/eliminar el crafteo");
        }
    }


    void itemsGet(Player player, String[] args) {
        if (args.length >= 2) {
            String itemName = args[1];
            ItemStack st = null;
            // Linear, case-insensitive scan that stops at the first matching key.
            for (Map.Entry<String, ItemStack> entry : CrearItem.itemStackHashMap.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(itemName)) {
                    st = entry.getValue();
                    break;
                }
            }
            if (st == null) {
                player.sendMessage("Item not found: " + itemName);
                return;
            }
            player.getInventory().addItem(st);
            player.sendMessage("Getting item: " + itemName);
        } else {
            player.sendMessage("Please specify an item name.");
        }
    }
}
