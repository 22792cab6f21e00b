/*
 * Runs a license check for a Bukkit plugin. The constructor resolves the server address, reports a
 * power-on through ServerStuff, and calls validarDatos once. If the plugin is still enabled
 * afterwards, it repeats the call every 6000 ticks. validarDatos reads the integer "v" from Auth's
 * response for this address and plugin id, then enables or disables the plugin and records the
 * outcome in estadoDeLicencia. For code 10 it hands control to FPluginManagerCommands and
 * FPluginManagerEvents, which receive this instance and can read its Auth, ServerStuff, address
 * and id through the getters.
 */
package me.melnozo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Objects;

import me.melnozo.Entities.Auth;
import me.melnozo.Entities.ServerStuff;
import me.melnozo.stuff.FPluginManagerCommands;
import me.melnozo.stuff.FPluginManagerEvents;
import me.melnozo.stuff.LocalLogger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class InitServer {

    public static String TOKEN = "b3t7d3pBNjZ6bHl9bHk1bXB/bXB6NXZ1c3B1bDZtd3N8bnB1Ng==";
    public static int ID = 17;
    private final int idPlugin;
    private final String ipServer;
    private final boolean local;
    private final JavaPlugin plugin;
    private final String mainCommand;
    private final Auth auth;
    private final ServerStuff serverStuff;
    /**
     * True only after a response of 1. It is false after 0, 10 or any other value, and it keeps
     * the last value until the next check.
     */
    private boolean estadoDeLicencia;

    public InitServer(int idPlugin, JavaPlugin plugin, String mainCommand, boolean local) {
        // local must be assigned before getPublicIp runs, because getPublicIp reads it. If the two
        // assignments were swapped, the field would still be false and the public path would
        // always be taken.
        this.local = local;
        this.idPlugin = idPlugin;
        this.ipServer = getPublicIp();
        this.plugin = plugin;
        this.mainCommand = mainCommand;
        this.auth = new Auth();
        this.serverStuff = new ServerStuff();
        serverStuff.addPowerOn(ipServer, idPlugin);

        // The first check runs in the constructor itself, so the plugin's state is decided before
        // any repeating task exists.
        validarDatos();
        // If the first response disabled the plugin (code 0), no timer is scheduled. Bukkit
        // refuses to schedule tasks for a disabled plugin. Both the delay and the period are 6000
        // ticks, which is 5 minutes at 20 ticks per second.
        if (this.plugin.isEnabled()) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    validarDatos();
                }
            }.runTaskTimer(plugin, 6000, 6000);
        }
    }

    public void validarDatos() {
        // Only the integer under "v" decides which branch runs.
        int response = auth.getAuth(ipServer, idPlugin).getInt("v");
        switch (response) {
            //Sin confirmar!
            case 0:
                LocalLogger.loggerAd(plugin.getName() + ">> El Plugin está en cole de aprobación, ¿Esta aprobado?, reinicie el servidor.");

                estadoDeLicencia = false;
                plugin.setEnabled(false);
                break;

            case 1:
                LocalLogger.loggerAd(plugin.getName() + ">> El Plugin esta activado.");
                estadoDeLicencia = true;
                // Called even when the plugin is already enabled, so a repeated 1 is harmless.
                plugin.setEnabled(true);

                break;

            //Falta autorizar
            case 10:
                LocalLogger.loggerAd(plugin.getName() + ">> Falta enviar Autentificacion de uso.");
                // getCommand returns null when mainCommand is not declared by the plugin, and
                // requireNonNull then throws. The executor and the listener both get this instance
                // so they can call back into it.
                Objects.requireNonNull(plugin.getCommand(mainCommand)).setExecutor(new FPluginManagerCommands(this));
                plugin.getServer().getPluginManager().registerEvents(new FPluginManagerEvents(this), plugin);
                estadoDeLicencia = false;
                // Disabling is deferred by 3600 ticks (3 minutes at 20 ticks per second), leaving
                // the command and listener just registered active until then.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        plugin.setEnabled(false);

                    }
                }.runTaskLater(plugin, 3600);
                break;
            // Unknown codes leave the plugin's enabled state untouched and only clear the flag.
            default:
                estadoDeLicencia = false;
                break;
        }
    }

    /**
     * In local mode it returns the local host address without a port. Otherwise it returns the
     * address from api.ipify.org followed by ":" and the server port, so port 25565 gives a value
     * ending in ":25565". Any failure yields the fixed fallback string, which is then passed on
     * like a real address.
     */
    private String getPublicIp() {
        if (local) {
            try {
                InetAddress ip = InetAddress.getLocalHost();
                return ip.getHostAddress();
            } catch (UnknownHostException e) {
                return "NO_SE_PUDO_OBTENER_IP";
            }
        }
        try {
            URL url = new URL("https://api.ipify.org");
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            return in.readLine() + ":" + Bukkit.getServer().getPort();
        } catch (Exception e) {
            return "NO_SE_PUDO_OBTENER_IP";
        }
    }


    /**
     * Lists every instance field except local.
     */
    @Override
    public String toString() {
        return "InitServer{" +
                "idPlugin=" + idPlugin +
                ", ipServer='" + ipServer + '\'' +
                ", plugin=" + plugin +
                ", mainCommand='" + mainCommand + '\'' +
                ", auth=" + auth +
                ", serverStuff=" + serverStuff +
                ", estadoDeLicencia=" + estadoDeLicencia +
                '}';
    }

    public Auth getAuth() {
        return auth;
    }

    public boolean getEstadoDeLicencia() {
        return estadoDeLicencia;
    }

    public ServerStuff getServerStuff() {
        return serverStuff;
    }

    public String getIpServer() {
        return ipServer;
    }

    public int getIdPlugin() {
        return idPlugin;
    }
}
