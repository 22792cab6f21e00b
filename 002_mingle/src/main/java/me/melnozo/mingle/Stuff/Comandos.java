package me.melnozo.mingle.Stuff;

import java.util.ArrayList;
import java.util.List;

import me.melnozo.mingle.Mingle;
import me.melnozo.mingle.Stuff.utils.utls;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class Comandos implements CommandExecutor {

    private final Mingle plugin;
    private final List<BlockDisplay> displays = new ArrayList<>();
    private Location center;
    private Entity armStand = null;


    public Comandos(Mingle plugin){
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] strings) {
        // Requires the "admin" permission and at least one argument. Returning true means Bukkit
        // never shows the usage text.
        if(commandSender.hasPermission("admin") && strings.length >= 1){

            if(strings[0].equalsIgnoreCase("setMingleCenter")){


                setMingleCenter(commandSender,strings);

            } else if(strings[0].equalsIgnoreCase("transformar")){

                transformar(plugin.getLocations().getMingleCenter());

            } else if(strings[0].equalsIgnoreCase("rotar")){
                if(strings.length >= 3 ){
                    int vueltas = Integer.parseInt(strings[1]);
                    int segundos = Integer.parseInt(strings[2]);

                    rotarEstructura(vueltas, segundos,strings);
                }
            } else if(strings[0].equalsIgnoreCase("debug")){
                debug(commandSender,strings);
                // Expects two numeric arguments after "debug".
                if(strings.length >= 3){
                    rotarArmorStand(commandSender, Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
                }
            } else if(strings[0].equalsIgnoreCase("reset")){

                reset(strings);

            } else if (strings[0].equalsIgnoreCase("luz") && strings.length >= 2){
                boolean turn = strings[1].equalsIgnoreCase("on");

                luz(turn);
            }
        }
        return true;
    }
    /**
     * Swaps dark blocks with light blocks in a cube three times the stored radius. Example: radius
     * 2 gives 6, so a 13×13×13 cube from one block below the center.
     */
    public void luz(boolean turn){
        Location loc = plugin.getLocations().getMingleCenter();
        int radius = plugin.getLocations().getMingleCenterRadius() * 3;

        Location blockMain= new Location(loc.getWorld(), loc.getBlockX() - radius, loc.getBlockY(), loc.getBlockZ() - radius, 0, 0);

        if(!turn){
            // The loops start at the corner, so the cube spans −radius..+radius on x and z.
            for(int x = 0; x != 1 + (radius * 2); x++ ){
                for(int y = 0; y != 1 + (radius * 2); y++ ) {
                    for (int z = 0; z != 1 + (radius * 2); z++) {

                        Location currentLocation = blockMain.clone().add(x, y - 1, z);
                        Block currentBlock = currentLocation.getBlock();
                        if (currentBlock.getType() == Material.OCHRE_FROGLIGHT) {
                            currentBlock.setType(Material.BLACK_WOOL);
                            plugin.getLogger().info("block black_wool");
                        } else if (currentBlock.getType() == Material.GLOWSTONE) {
                            currentBlock.setType(Material.BLACK_TERRACOTTA);
                            plugin.getLogger().info("block BLACK_TERRACOTTA");
                        }

                    }
                }
            }
        } else {
            for(int x = 0; x != 1 + (radius * 2); x++ ){
                for(int y = 0; y != 1 + (radius * 2); y++ ) {
                    for (int z = 0; z != 1 + (radius * 2); z++) {

                        Location currentLocation = blockMain.clone().add(x, y - 1, z);
                        Block currentBlock = currentLocation.getBlock();
                        if(currentBlock.getType() == Material.BLACK_WOOL){
                            currentBlock.setType(Material.OCHRE_FROGLIGHT);
                            plugin.getLogger().info("block OCHRE_FROGLIGHT");
                        } else if (currentBlock.getType() == Material.BLACK_TERRACOTTA) {
                            currentBlock.setType(Material.GLOWSTONE);
                            plugin.getLogger().info("block GLOWSTONE");
                        }
                    }
                }
            }
        }
    }
    public void debug(CommandSender commandSender, String[] strings){
        commandSender.sendMessage(plugin.getLocations().getMingleCenter().toString());
    }
    /**
     * Removes the displays and restores original block data on the center's y level only. An
     * optional "true" or "false" first switches the lights.
     */
    public void reset( String[] strings) {

        if(strings.length >= 2){
            boolean turn = strings[1].equalsIgnoreCase("true");
            luz(turn);
        }



        plugin.getLogger().info("usado");

        // Obtener información del centro del minijuego.
        Location loc = plugin.getLocations().getMingleCenter();
        int radius = plugin.getLocations().getMingleCenterRadius();

        // Remover todos los BlockDisplays en la zona del minijuego.
        loc.getNearbyEntities(radius + 1, 1, radius + 1).forEach(e -> {
            if (e instanceof BlockDisplay) {
                e.remove();
                displays.remove(e);
                plugin.getLogger().info("BlockDisplay removido");
            }
        });

        // Calcular la esquina inferior izquierda del área a resetear.
        Location blockMain = new Location(loc.getWorld(), loc.getBlockX() - radius, loc.getBlockY(), loc.getBlockZ() - radius, 0, 0);

        // Iterar sobre el área cuadrada alrededor del centro para restaurar los bloques.
        for (int x = 0; x != 1 + (radius * 2); x++) {
            for (int z = 0; z != 1 + (radius * 2); z++) {
                Location currentLocation = blockMain.clone().add(x, 0, z);
                Block currentBlock = currentLocation.getBlock();

                // Si el bloque no es aire, restaurar sus datos originales.
                if (currentBlock.getType() != Material.AIR) {
                    currentBlock.setBlockData(plugin.getLocations().LocBlockgetHashMap(utls.redondearCords(currentLocation)));
                    plugin.getLocations().LocBlockdelHashMap(utls.redondearCords(currentLocation));
                    plugin.getLogger().info("block puestoyremovido");
                }
            }
        }
    }
    public void setMingleCenter(CommandSender commandSender, String[] strings){

        if(strings.length >= 2 && commandSender instanceof Player) {

            plugin.getLocations().setMingleCenter((Player) commandSender, Integer.parseInt(strings[1]));
            commandSender.sendMessage("hecho");
            if(strings.length >= 3){

                if(strings[2].equalsIgnoreCase("true")){
                    transformar(plugin.getLocations().getMingleCenter());
                }
            }
        }
    }

    /**
     * Turns every non-air block on the center's y level into a BlockDisplay and puts a barrier
     * where the block was. The barrier keeps collision while the visual can rotate.
     */
    public void transformar(Location location){
        // Obtener el radio del área para transformar
        int radius = plugin.getLocations().getMingleCenterRadius();
        // Definir el centro de la transformación
        center = location.clone(); // Establecer el centro clonando la ubicación original
        // Kept so players can be oriented relative to the center during rotation.
        armStand = location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND); // Crear un ArmorStand en la ubicación

        // Definir la ubicación base y ajustar su posición para que coincida con el área de transformación
        Location blockMain = new Location(location.getWorld(), location.getBlockX() - radius, location.getBlockY(), location.getBlockZ() - radius, 0, 0);

        // Iterar a través de todos los bloques en el área de la transformación
        for (int x = 0; x != 1 + (radius * 2); x++) { // Bucle a través de los valores X en el radio
            for (int z = 0; z != 1 + (radius * 2); z++) { // Bucle a través de los valores Z en el radio
                // The half-block offset spawns the display at the block's middle.
                Location currentLocation = blockMain.clone().add(x + 0.5, 0, z + 0.5); // Obtener la ubicación actual basada en el bucle
                Block currentBlock = currentLocation.getBlock(); // Obtener el bloque en la ubicación actual

                // Si el bloque no es aire, transformarlo
                if (currentBlock.getType() != Material.AIR) {
                    // Almacenar los datos del bloque en un HashMap
                    plugin.getLocations().LocBlockaddHashMap(utls.redondearCords(currentLocation), currentBlock.getBlockData());

                    // Crear un BlockDisplay en la misma ubicación
                    BlockDisplay display = (BlockDisplay) currentLocation.getWorld().spawnEntity(currentLocation, EntityType.BLOCK_DISPLAY);

                    // Ajustar la traslación de la pantalla para alinearla con el centro del bloque
                    Transformation transformation = display.getTransformation();
                    // Shifts the model back by half a block so it lines up with the block grid
                    // even though the entity sits at the center.
                    transformation.getTranslation().set(-0.5, 0.0, -0.5); // Ajustar la traslación
                    display.setTransformation(transformation); // Establecer la nueva traslación

                    // Establecer los datos de bloque del display para que coincidan con el bloque original
                    display.setBlock(currentBlock.getBlockData());

                    // Agregar el display a la lista de displays
                    displays.add(display);

                    // Reemplazar el bloque original con una barrera
                    currentBlock.setType(Material.BARRIER); // Cambiar el tipo de bloque a BARRIER
                }
            }
        }
    }

    /**
     * Rotates every tracked display and nearby player around the center one step per tick.
     * Example: vueltas 4, segundos 2 gives 2π rad over 40 ticks, which is π/20 rad and 9 degrees
     * per tick.
     */
    public void rotarEstructura(int vueltas, int segundos,String[] strings) {


        // Convertir el número de vueltas (cuartos de giro) a radianes de rotación totales
        double totalRotacion = (Math.PI * vueltas) / 2;
        // Calcular el incremento de rotación por tick (20 ticks por segundo)
        double incremento = totalRotacion / (20 * segundos);
        // Calcular el cambio total en grados sexagesimales
        double gradostotales = 90 * vueltas;
        // Degrees mirror the radian step and are used only for the yaw. Both are spread over
        // segundos·20 ticks.
        double gradosPerTick = gradostotales / (segundos * 20);

        // An optional fourth argument "true" builds the displays before the turn starts.
        if(strings.length >= 4){

            if(strings[3].equalsIgnoreCase("true")){
                transformar(plugin.getLocations().getMingleCenter());
            }

        }

        // Nothing to turn around until transformar has set the center and its armor stand.
        if(armStand == null){
            return;
        }

        // Iterar a través de todos los BlockDisplays en la lista de displays
        for (BlockDisplay display : displays) {
            // Guardar la ubicación original del display
            plugin.getLocations().addHashMap(display);
        }

        // Crear un BukkitRunnable para ejecutar el tarea de rotación cada tick
        new BukkitRunnable() {
            double rotacionActual = 0;
            double gradoActual = 0;
            // cos and sin use the per-tick step, not the running angle, because each tick rotates
            // the current position again.
            double cos = Math.cos(incremento);
            double sin = Math.sin(incremento);

            @Override
            public void run() {
                // Verificar si se ha alcanzado el incremento total de rotación
                if (rotacionActual >= totalRotacion) {
                    for (BlockDisplay display : displays) {

                        // Devolver el display a su ubicación original
                        display.teleport(plugin.getLocations().getHashMap(display));

                        //Remover el display del HashMap en Mingle
                        plugin.getLocations().delHashMap(display);
                    }

                    // Switches the area lights off after every turn.
                    luz(false);

                    // Cancelar la tarea cuando la rotación está completa
                    cancel();
                    return;
                }

                gradoActual += gradosPerTick; // Incrementar el grado actual


                // Iterar sobre la lista de displays de bloque
                for (BlockDisplay display : displays) {
                    // Calcular el desviación del display respecto al centro
                    Vector offset = display.getLocation().toVector().subtract(center.toVector().add(new Vector(0.5,0,0.5)));

                    // Rotar el desviación alrededor del eje Y
                    double x = offset.getX() * cos - offset.getZ() * sin;
                    double z = offset.getX() * sin + offset.getZ() * cos;

                    // Crear un nuevo vector con el desviación rotado
                    Vector rotatedOffset = new Vector(x, offset.getY(), z);

                    // Calcular la nueva ubicación agregando el desviación rotado al centro
                    Location newLocation = center.clone().add(rotatedOffset).add(new Vector(0.5,0,0.5));

                    // Girar el display según el grado actual
                    newLocation.setYaw((float) gradoActual);

                    // Teletransportar el display a la nueva ubicación
                    display.teleport(newLocation);
                }

                // Picks up players within the center radius horizontally and 3 blocks vertically.
                // They are moved with the displays, so they ride the platform.
                plugin.getLocations().getMingleCenter().getNearbyPlayers(plugin.getLocations().getMingleCenterRadius(), 3).forEach(p -> {

                    Vector offset = p.getLocation().toVector().subtract(center.toVector().add(new Vector(0.5,0,0.5)));
                    double x = offset.getX() * cos - offset.getZ() * sin;
                    double z = offset.getX() * sin + offset.getZ() * cos;
                    Vector rotatedOffset = new Vector(x, offset.getY(), z);
                    Location newLocation = center.clone().add(rotatedOffset).add(new Vector(0.5,0,0.5));
                    newLocation.setYaw((float) gradoActual);
                    // Pitch is kept so only the horizontal view turns with the structure.
                    newLocation.setPitch(p.getPitch()); // Mantener la orientación original
                    p.teleport(newLocation); // Teletransportar al jugador

                    // Then resets their yaw to face away from the armor stand spawned in
                    // transformar, which overrides the yaw set just above.
                    teleportAndLookAt(p, armStand);
                });


                // Actualizar la rotación actual sumando el incremento
                rotacionActual += incremento;
            }
        }.runTaskTimer(plugin, 0, 1L);

    }


    /**
     * Spawns an armor stand at the player and turns its yaw 360 degrees per vuelta over
     * segundos·20 ticks.
     */
    public void rotarArmorStand(CommandSender commandSender, int vueltas, int segundos){


    if(commandSender instanceof Player){
        Player player = (Player) commandSender;
        double gradostotales = 360 * vueltas;
        double gradosPerTick = gradostotales / (segundos * 20);


            Entity armorstand = player.getWorld().spawnEntity(player.getLocation(), EntityType.ARMOR_STAND);

             Location cc = armorstand.getLocation();

             // Pitch is set to 0 so only yaw changes afterwards.
             cc.setPitch(0);

             armorstand.teleport(cc);



        new BukkitRunnable(){
            double rotacionActual = 0;

            @Override
            public void run(){
                if(rotacionActual >= gradostotales){
                    cancel();
                    return;
                }
                Location cc = armorstand.getLocation();
                cc.setYaw((float)rotacionActual);
                armorstand.teleport(cc);

                commandSender.sendMessage(String.valueOf(rotacionActual));

                rotacionActual += gradosPerTick;

            }

        }.runTaskTimer(plugin, 0, 1L);

    }

    }
    /**
     * Minecraft yaw is 0 toward +Z, so atan2(−dx, dz) gives the yaw that faces the target.
     */
    public void teleportAndLookAt(Player player, Entity target) {
        // Obtener la ubicación actual del jugador y del target
        Location playerLoc = player.getLocation();
        Location targetLoc = target.getLocation();

        // Calcular la diferencia en las coordenadas X y Z
        double dx = targetLoc.getX() - playerLoc.getX();
        double dz = targetLoc.getZ() - playerLoc.getZ();

        // Calcular el yaw (orientación horizontal) en grados
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz)); // Calcular el ángulo en relación al eje Z

        // Crear una nueva ubicación con el yaw calculado y pitch en 0
        Location teleportLocation = playerLoc.clone();
        // Subtracting 180 degrees points the player away from the target.
        teleportLocation.setYaw(yaw - 180);  // Establecer la orientación horizontal
        teleportLocation.setPitch(0);  // Mantener el pitch en 0

        // Teletransportar al jugador a la nueva ubicación
        player.teleport(teleportLocation);
    }

}
