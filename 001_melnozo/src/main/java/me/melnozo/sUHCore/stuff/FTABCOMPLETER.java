/*
 * Builds tab suggestions for the plugin's command by argument position: strings.length is the
 * position being typed, and the first word picks the subcommand. Suggestions come from live data:
 * enum values, registered custom item names, recorded dead players and their saved inventories,
 * and the crafting blacklist in SUHCore.FILEcraftings. The full list is returned without filtering
 * on what has been typed so far. The result is never null, though it may be empty.
 */
package me.melnozo.sUHCore.stuff;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.ads.SUHAd;
import me.melnozo.sUHCore.animaciones.SUHAnim;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.items.modItems.CrearItem;
import me.melnozo.sUHCore.lootable.LootDrawer;
import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialAbilities;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialDefense;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialPasive;
import me.melnozo.sUHCore.muertes.Muertos;
import me.melnozo.sUHCore.muertes.savedInvs.InvContainer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FTABCOMPLETER implements TabCompleter {
    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        List<String> args = new ArrayList<>();
        // Positions 4 and 6 and beyond get nothing from this switch; only the "special" block
        // below can add to them. The word matches are case-sensitive here.
        switch (strings.length){
            case 1:
                args.add("revive");
                args.add("deadinventory");
                args.add("get");
                args.add("blackListCraftings");
                args.add("summon");
                args.add("generic_config");
                args.add("events");
                args.add("ad");
                args.add("anim");
                args.add("lootable");
                args.add("debug");
                args.add("initMinijuegos");
                break;
            case 2:
                switch (strings[0]){
                    case "lootable":
                        for (LootDrawer.LootType value : LootDrawer.LootType.values()) {
                            // Loot types with no loots are left out of the suggestions.
                            if(!value.getLoots().isEmpty()){
                                args.add(value.name());
                            }
                        }
                        break;
                    case "deadinventory":
                        // The player names come from the saved dead-player inventories, while
                        // revive below lists the UUIDs of recorded dead players.
                        for (InvContainer inv : Muertos.invs) {
                            args.add(inv.player().getName());
                        }
                        break;
                    case "revive":
                        for (UUID uuid : Muertos.muertos) {
                            args.add(Bukkit.getOfflinePlayer(uuid).getName());
                        }
                        break;
                    case "anim":
                        for (SUHAnim value : SUHAnim.values()) {
                            args.add(value.name());
                        }
                        break;
                    case "ad":
                        for (SUHAd value : SUHAd.values()) {
                            args.add(value.name());
                        }
                        break;
                    case "get":
                        // The map's keys are the custom item names, and "add" under
                        // blackListCraftings at position 3 reuses them.
                        CrearItem.itemStackHashMap.forEach((k, v) -> args.add(k));
                        break;
                    case "blackListCraftings":
                        args.add("add");
                        args.add("remove");
                        break;
                    case "summon":
                        args.add("reload");
                        args.add("special");
                        for (SUHMobs suhMob : SUHMobs.values())
                            args.add(suhMob.getfEntity().getKeyName());
                        break;
                    case "generic_config":
                        args.add("reload");
                        for (SUHGenericConfig suhGenericConfig : SUHGenericConfig.values())
                            args.add(suhGenericConfig.getConfig().getKeyName());
                        break;
                    case "events":
                        args.add("reload");
                        for (SUHEvents suhEvents : SUHEvents.values())
                            args.add(suhEvents.name().toLowerCase());
                        break;
                }
                break;
            case 3:
                switch (strings[0]){
                    case "blackListCraftings":
                        switch (strings[1]){
                            case "add":
                                CrearItem.itemStackHashMap.forEach((k, v) -> args.add(k));
                                break;
                            case "remove":
                                // Reads the current blacklist from the crafting JSON file and
                                // skips any entry that is not a string.
                                for(Object object : SUHCore.FILEcraftings.getJSONArray("blackList")){
                                    if(object instanceof String txt){
                                        args.add(txt);
                                    }
                                }
                                break;
                        }
                        break;
                    // At position 3, both generic_config and events offer only the "set" keyword.
                    case "generic_config", "events":
                        args.add("set");
                        break;
                }
                break;
            case 5:
                // Unlike the switches above, this check ignores case. It offers the value-type
                // names for the fifth word of generic_config.
                if(strings[0].equalsIgnoreCase("generic_config")){
                    args.add("bool");
                    args.add("str");
                    args.add("double");
                    args.add("int");
                    args.add("loc");
                }
                break;
        }
        // This runs after the switch and checks only the second word. So from position 3 onward,
        // any command whose second word is "special" also gets every special ability, passive and
        // defense name. For example, "summon special x" suggests them for the fourth word as well.
        if(strings.length >= 3 && strings[1].equalsIgnoreCase("special")){
            for (SpecialAbilities mode : SpecialAbilities.values()) {
                args.add(mode.name());
            }
            for (SpecialPasive mode : SpecialPasive.values()) {
                args.add(mode.name());
            }
            for (SpecialDefense mode : SpecialDefense.values()) {
                args.add(mode.name());
            }
        }




        return args;
    }
}
