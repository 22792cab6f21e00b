package me.melnozo.untitled.slotMachine.Arrays;

import java.util.ArrayList;

import me.melnozo.untitled.slotMachine.SlotMachine;

/**
 * Nothing here stops the same machine being added twice; lookups by body UUID stop at the first
 * match.
 */
public class LOADEDArraySlotMachines extends ArrayList<SlotMachine> {

    // Contenedor de todos los SlotMachines cargados
    // No necesita métodos adicionales, simplemente hereda de ArrayList<SlotMachine>.

}
