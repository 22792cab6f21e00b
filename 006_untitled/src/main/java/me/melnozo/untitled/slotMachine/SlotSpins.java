package me.melnozo.untitled.slotMachine;

import java.util.Random;

import me.melnozo.untitled.Untitled;

import org.bukkit.entity.ItemDisplay;
import org.bukkit.scheduler.BukkitRunnable;

public class SlotSpins {

    /**
     * Runs on the scheduler every tick after delay; returns the final face at once.
     */
    public static int spin(Untitled plugin, ItemDisplay itemDisplay, boolean toUp, int vueltas, int totalTicks, long delay) {
        if (!Untitled.instance.getInitServer().getEstadoDeLicencia()) {
            return 0;
        }

        int[] possibleAngles = {0, 45, 90, 135, 180, 225, 270, 315};
        // Seleccionar un ángulo aleatorio de la lista
        int chosenAngle = possibleAngles[new Random().nextInt(possibleAngles.length)];
        // Calcular el ángulo final sumando el ángulo elegido a las vueltas
        int finalAngle = (toUp ? 360 : -360) * vueltas + chosenAngle;

        new BukkitRunnable() {
            int currentTick = 0;

            @Override
            public void run() {
                // Si ya se ha alcanzado el total de ticks, detener la tarea
                if (currentTick >= totalTicks) {
                    // Ajustar manualmente el giro final al ángulo seleccionado
                    var finalTransformation = itemDisplay.getTransformation();
                    // Snapping to chosenAngle removes drift from the float rotation; full turns
                    // leave the same face.
                    finalTransformation.getLeftRotation().setAngleAxis(Math.toRadians(chosenAngle), 1, 0, 0);
                    itemDisplay.setTransformation(finalTransformation);

                    // Detener el ciclo
                    cancel();
                    return;
                }

                // Cálculo del progreso actual (tiempo transcurrido vs total de ticks)
                double t = (double) currentTick / totalTicks;
                // Fórmula de Easing (hacer que el giro inicie rápidamente y se desacelere hacia el final)
                double easing = 1 - Math.pow(1 - t, 3);

                // Calcular el ángulo actual aplicando el easing
                float currentAngle = (float) (finalAngle * easing);

                // Obtener la transformación actual del ItemDisplay
                var currentTransformation = itemDisplay.getTransformation();
                // Aplicar el ángulo calculado
                currentTransformation.getLeftRotation().setAngleAxis(Math.toRadians(currentAngle), 1, 0, 0);
                // Actualizar la transformación para reflejar la rotación
                itemDisplay.setTransformation(currentTransformation);

                // Incrementar el contador de ticks
                currentTick++;
            }
        }.runTaskTimer(plugin, delay, 1);

        // Maps 0..315 in 45-degree steps to faces 1..8. Example: 135 gives 4.
        return (chosenAngle / 45) + 1; // devuelve la cara superior del item display de acuerdo al angulo elegido
    }
}
