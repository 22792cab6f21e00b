/*
 * Keeps a map from each slot machine's body entity UUID string to the UUID strings of its six
 * entities. The map is read from the "sm" array of the plugin's JSON when it is built, and save()
 * writes it back. add() records a new machine here and also in the plugin's loaded list.
 * findMachineByBodyUUID() looks up the stored UUIDs as live entities across all worlds and
 * rebuilds a SlotMachine from them. The order used by add (bottom, top, spin1, spin2, spin3, body)
 * is the order findMachineByBodyUUID casts back, so the two must change together.
 */
package me.melnozo.untitled.slotMachine.Arrays;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.melnozo.untitled.Untitled;
import me.melnozo.untitled.slotMachine.SlotMachine;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.json.JSONArray;
import org.json.JSONObject;

public class UNLOADEDArraySlotMachines extends HashMap<String, ArrayList<String>> {

    private final Untitled plugin;
    private final JSONObject slotMachinesJson;

    // Constructor que carga los datos del JSON en el HashMap
    public UNLOADEDArraySlotMachines(Untitled plugin) {
        super();

        // Cargar los SlotMachines desde el JSON

        this.plugin = plugin;
        // save() writes into this same object and changes only its "sm" key.
        this.slotMachinesJson = plugin.getFILESLOTMACHINES();

        // Parsear el JSON y convertirlo al HashMap
        JSONArray arraySM = slotMachinesJson.getJSONArray("sm");

        // Entries that are not JSON objects are skipped. With org.json, getString and getJSONArray
        // throw a JSONException when "body" or "structure" is missing.
        for (Object obj : arraySM) {
            if (obj instanceof JSONObject) {
                JSONObject jsonCuerpo = (JSONObject) obj;
                // Entries load only while the license state is true. Otherwise the map stays
                // empty.
                if (Untitled.instance.getInitServer().getEstadoDeLicencia()){
                    String body = jsonCuerpo.getString("body");
                    JSONArray jsonStructure = jsonCuerpo.getJSONArray("structure");

                    ArrayList<String> arrayStructure = new ArrayList<>();
                    for (Object item : jsonStructure) {
                        // Items that are not strings are dropped, which moves every later UUID one
                        // slot forward in the list.
                        if (item instanceof String) {
                            arrayStructure.add((String) item);
                        }
                    }

                    // Guardar el cuerpo y su estructura en el HashMap
                    put(body, arrayStructure);
                }
            }
        }
    }

    // Guardar los datos actuales del HashMap en el JSON
    public void save() {
        // The whole array is rebuilt from the map, so entries removed from the map also disappear
        // from the JSON. The order follows HashMap iteration, not insertion order.
        JSONArray arraySM = new JSONArray();
        for (Map.Entry<String, ArrayList<String>> entry : this.entrySet()) {
            String body = entry.getKey();
            ArrayList<String> arrayStructure = entry.getValue();

            JSONObject jsonCuerpo = new JSONObject();
            jsonCuerpo.put("body", body);

            JSONArray jsonStructure = new JSONArray();
            for (String str : arrayStructure) {
                jsonStructure.put(str);
            }
            jsonCuerpo.put("structure", jsonStructure);

            arraySM.put(jsonCuerpo);
        }
        slotMachinesJson.put("sm", arraySM);
    }

    // Busca las entidades de la estructura guardada y construye el SlotMachine con ellas
    public SlotMachine findMachineByBodyUUID(UUID bodyUUID) {

        String bodyUUIDStr = bodyUUID.toString();

        // Returns null when the key is absent or the license state is false.
        if (this.containsKey(bodyUUIDStr) && Untitled.instance.getInitServer().getEstadoDeLicencia()) {

            ArrayList<String> structure = this.get(bodyUUIDStr);

            // Buscar las entidades correspondientes a cada UUID
            List<Entity> entities = new ArrayList<>();

            for (String uuidStr : structure) {
                // UUID.fromString throws IllegalArgumentException on a malformed stored string.
                Entity entity = findEntityByUUID(UUID.fromString(uuidStr));
                // Entities that cannot be found are skipped, so the list can end up shorter than
                // six or with its positions shifted.
                if (entity != null) {
                    entities.add(entity);
                }
            }

            // If fewer than six entities resolve, for example five of six, the method returns
            // null.
            if (entities.size() >= 6) {

                // Indices 0 to 4 are cast to ItemDisplay and index 5 to ArmorStand, matching the
                // order in which add() stores them.
                return new SlotMachine(
                        (ItemDisplay) entities.get(0),
                        (ItemDisplay) entities.get(1),
                        (ItemDisplay) entities.get(2),
                        (ItemDisplay) entities.get(3),
                        (ItemDisplay) entities.get(4),
                        (ArmorStand) entities.get(5)
                );
            }
        }
        return null;
    }

    // Agregar un SlotMachine al HashMap
    public void add(SlotMachine slotMachine) {
        ArrayList<String> list = new ArrayList<>();
        list.add(slotMachine.getBottom().getUniqueId().toString());
        list.add(slotMachine.getTop().getUniqueId().toString());
        list.add(slotMachine.getSpin1().getUniqueId().toString());
        list.add(slotMachine.getSpin2().getUniqueId().toString());
        list.add(slotMachine.getSpin3().getUniqueId().toString());
        list.add(slotMachine.getBody().getUniqueId().toString());

        // The key is the body UUID, so adding a machine with the same body again replaces its
        // entry.
        this.put(slotMachine.getBody().getUniqueId().toString(), list);
        // The machine is also appended to the loaded list, which does not check for duplicates.
        plugin.getLoadedArraySlotMachines().add(slotMachine);
    }

    // Helper para encontrar una entidad dada su UUID
    private Entity findEntityByUUID(UUID uuid) {
        // Buscar en todos los mundos disponibles
        for (World world : Bukkit.getWorlds()) {
            // The first world that returns a match wins. Null means no world holds the entity.
            Entity entity = world.getEntity(uuid);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }
}
