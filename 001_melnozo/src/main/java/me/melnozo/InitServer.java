/*
 * Checks, at startup and then on a repeating timer, whether the host plugin may run by sending the
 * server address and plugin id to Auth and reacting to the integer code it returns. The
 * constructor resolves the address, records a power-on through ServerStuff, runs one check on the
 * calling thread, and then schedules later checks off the main thread. Each check updates
 * estadoDeLicencia and hands any enable, disable or registration work back to the main thread
 * through the scheduler.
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

    // Atributos que deben ser accedidos desde otras clases
    public static String TOKEN = "b3t7d3pBNjZ6bHl9bHk1bXB/bXB6NXZ1c3B1bDZtd3N8bnB1Ng==";

    public static int ID = 17;

    /**
     * Plugin id sent with every Auth query and to addPowerOn.
     */
    private final int idPlugin;

    /**
     * Resolved once in the constructor and sent unchanged with every later check.
     */
    private final String ipServer;

    private static boolean local = false;

    private final JavaPlugin plugin;

    private final String mainCommand;

    private final Auth auth;

    private final ServerStuff serverStuff;

    /**
     * Last result of validarDatos; only response 1 sets it true.
     */
    private boolean estadoDeLicencia;

    private  static boolean setDebug = false;

    /**
     * The static local flag is set first because getPublicIp reads it, and ipServer must be
     * resolved before addPowerOn and validarDatos send it. Because validarDatos runs here on the
     * calling thread, the caller can read getEstadoDeLicencia right after construction, as
     * SUHCore.onEnable does.
     */
    public InitServer(int id, JavaPlugin plugin, String mainCommand, boolean local) {

        // Instanciar atributos necesarios

        InitServer.local = local;
        idPlugin = id;
        ipServer = getPublicIp();
        this.plugin = plugin;
        this.mainCommand = mainCommand;
        auth = new Auth();
        serverStuff = new ServerStuff();
        serverStuff.addPowerOn(ipServer, idPlugin);

        validarDatos();

        if (plugin.isEnabled()) {
            // This outer timer runs on the main thread and only hands validarDatos to an async
            // task, so the Auth request itself does not run on the main thread.
            new BukkitRunnable() {
                @Override
                public void run() {
                    Bukkit.getScheduler().runTaskAsynchronously(plugin, InitServer.this::validarDatos);
                }
            }.runTaskTimer(plugin, 6000L, 6000L);    // Cada 5 minutos verifica la licencia
        }

    }

    /**
     * Consultar a la API y actuar según el estado de la licencia.
     */
    public void validarDatos() {
        // Reads the integer field v from the Auth reply; only 0, 1 and 10 trigger actions, and any
        // other value just clears the licence flag without changing whether the plugin is enabled.
        final int response = auth.getAuth(ipServer, idPlugin).getInt("v");

        switch (response) {
            // Plugin en cola de aprobación
            case 0 -> {
                LocalLogger.loggerAd(plugin.getName() + " >> El Plugin está en cola de aprobación. ¿Está aprobado? Reinicie el servidor.");
                estadoDeLicencia = false;
                // setEnabled is wrapped in runTask because validarDatos may be running on an async
                // thread, and the plugin's enabled state has to change on the main thread.
                Bukkit.getScheduler().runTask(plugin, () -> plugin.setEnabled(false));
            }

            // Plugin aprobado
            case 1 -> {
                LocalLogger.loggerAd(plugin.getName() + " >> El Plugin está activado.");
                estadoDeLicencia = true;
                Bukkit.getScheduler().runTask(plugin, () -> plugin.setEnabled(true));
            }

            // Falta enviar la autenticación de uso
            case 10 -> {
                LocalLogger.loggerAd(plugin.getName() + " >> Falta enviar Autenticación de uso.");
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // The executor and listener receive this InitServer so they can reach its
                    // getters; requireNonNull makes a missing command stop here with an exception.
                    Objects.requireNonNull(plugin.getCommand(mainCommand)).setExecutor(new FPluginManagerCommands(InitServer.this));
                    plugin.getServer().getPluginManager().registerEvents(new FPluginManagerEvents(InitServer.this), plugin);
                });
                estadoDeLicencia = false;

                // 3600 ticks at 20 ticks per second is 180 seconds; the task calls
                // setEnabled(false) without checking the licence flag again, so a later response
                // of 1 in that window does not cancel it.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        Bukkit.getScheduler().runTask(plugin, () -> plugin.setEnabled(false));
                    }
                }.runTaskLater(plugin, 3600L);  // A los 3 minutos se desactiva el plugin.

            }

            // Cualquier otro caso se considera de manera preventiva como licencia no válida.
            default -> estadoDeLicencia = false;


        }

    }

    /**
     * Obtener ip pública del servidor.
     *
     * @return IP del servidor.
     */
    private String getPublicIp() {

        // In local mode the result is the host's own address with no port; otherwise it is the
        // first line of the external service's reply joined with a colon and the server port, so a
        // reply X on port 25565 gives X:25565. Both branches return the same fixed text on
        // failure, and that text is then sent to Auth as the address.
        if (local) {
            try {
                final InetAddress ip = InetAddress.getLocalHost();
                return ip.getHostAddress();
            } catch (UnknownHostException e) {
                return "NO_SE_PUDO_OBTENER_IP";
            }
        } else {


            try {
                final URL url = new URL("https://api.ipify.org");
                final BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                return in.readLine() + ":" + Bukkit.getServer().getPort();
            } catch (final Exception e) {
                return "NO_SE_PUDO_OBTENER_IP";
            }
        }

    }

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

    // ================   GETTERS Y SETTERS   =====================

    public Auth getAuth() {
        return auth;
    }

    public void setSetDebug(boolean setDebug) {
        // An instance method writing a static field, so the debug flag is shared by every
        // InitServer and read through the static isDebug.
        InitServer.setDebug = setDebug;
    }

    public static boolean isDebug() {
        return setDebug;
    }


    /**
     * Changing this after construction does not alter ipServer, which was resolved once in the
     * constructor.
     */
    public static void setLocal(boolean local) {
        InitServer.local = local;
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
