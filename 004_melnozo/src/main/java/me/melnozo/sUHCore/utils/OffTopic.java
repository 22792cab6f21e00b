package me.melnozo.sUHCore.utils;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.items.SUHItems;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

public class OffTopic {

    /**
     * The name is used both to look up the skull owner and as the display name, in bold yellow.
     */
    public static ItemStack getHead(String player){
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);

        head.editMeta(m -> {
            if(m instanceof SkullMeta skullMeta){
                skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(player));
            }
            m.displayName(Component.text(Texto.aColor("&e&l" + player)));
        });

        return head;
    }

    /**
     * Calcula el vector de velocidad para llegar de 'from' a 'to'
     * siguiendo una trayectoria balística.
     *
     * @param from La ubicación inicial.
     * @param to La ubicación final.
     * @param gravity El valor de la gravedad (positivo).
     * @param t El tiempo de vuelo.
     * @return El vector de velocidad necesario.
     */
    public static Vector calculateBallisticVelocity(Location from, Location to, double gravity, double t) {
        Vector displacement = to.toVector().subtract(from.toVector());

        // Componentes horizontales
        double vx = displacement.getX() / t;
        double vz = displacement.getZ() / t;

        // Componente vertical
        double vy = (displacement.getY() / t) + (0.5 * gravity * t);

        return new Vector(vx, vy, vz);
    }

    /**
     * Defaults to 6000 ticks.
     */
    public static void applyGlow(Player entity, ChatColor color, String teamName) {
        applyGlow(entity, color, teamName, 6000);
    }

    public static void applyGlow(Player entity, ChatColor color, String teamName, int time) {
        // Obtén el tablero de resultados principal
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

        // Obtén o crea el equipo con el color deseado
        Team team = scoreboard.getTeam(teamName);
        if (team == null) {
            team = scoreboard.registerNewTeam(teamName);
            team.setColor(color);
        }

        // Agrega la entidad al equipo
        team.addPlayer(entity);

        // Programa la salida del jugador del equipo después de un tiempo
        Team finalTeam = team;
        // The same tick count drives both the team removal and the potion length, so the glow and
        // the team color end together.
        new BukkitRunnable() {
            @Override
            public void run() {
                finalTeam.removePlayer(entity); // Elimina al jugador del equipo
            }
        }.runTaskLater(SUHCore.instance, time);

        // Aplica el efecto de brillo usando Bukkit
        entity.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, time, 1, false, false));
    }

    /**
     * Unregistering drops every member. It then clears glowing from all online players, not only
     * the members of this team.
     */
    public static void removeGlow(String teamName) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        Team team = scoreboard.getTeam(teamName);
        if (team == null) return;
        team.unregister();
        Bukkit.getOnlinePlayers().forEach(player -> player.removePotionEffect(PotionEffectType.GLOWING));
    }

    public static void blockPlayerSlots(Player player) {
        PlayerInventory inventory = player.getInventory();
        // Armor slots 39 to 36 get ARMOR_BLOCK0 to ARMOR_BLOCK3 in that order. valueOf throws if
        // any of these constants is missing.
        for (int i = 39; i >= 36; i--) {
            int enumIndex = 39 - i;
            inventory.setItem(i, SUHItems.valueOf("ARMOR_BLOCK" + enumIndex).getItemStack());
        }
    }

    /**
     * Snaps a yaw to the nearest multiple of 45 in the list. Because the comparison is strict, a
     * tie keeps the earlier angle, e.g. yaw 22.5 returns 0. Both -180 and 180 map to 180.
     */
    public static int getNearestYawAngle(float yaw) {
        // Lista de ángulos posibles (en grados)
        int[] possibleAngles = { -135, -90, -45, 0, 45, 90, 135, 180 };

        // Empezamos asumiendo que el primer ángulo es el más cercano
        int closest = possibleAngles[0];
        float minDiff = getAngleDifference(yaw, closest);

        // Recorremos todos los ángulos en busca del más cercano
        for (int angle : possibleAngles) {
            float diff = getAngleDifference(yaw, angle);
            if (diff < minDiff) {
                minDiff = diff;
                closest = angle;
            }
        }

        return closest;
    }

    // Método para calcular la diferencia mínima entre dos ángulos, considerando el ciclo de 360°
    private static float getAngleDifference(float a, float b) {
        float diff = Math.abs(a - b);
        diff = ((diff + 180) % 360) - 180; // Normaliza la diferencia en el rango [-180, 180]
        return Math.abs(diff);
    }

    /**
     * Accepts only the eight values that getNearestYawAngle returns; any other input throws.
     */
    public static int getOpsiteYaw(int yaw) {
        return switch (yaw) {
            case -135 -> 45;
            case -90 -> 90;
            case -45 -> 135;
            case 0 -> 180;
            case 45 -> -135;
            case 90 -> -90;
            case 135 -> -45;
            case 180 -> 0;
            default -> throw new IllegalStateException("Unexpected value: " + yaw);
        };
    }
}
