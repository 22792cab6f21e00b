// Stand-in for the Paper server: the console, which holds every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class ConsoleCommandSender implements CommandSender {
    /** Every message sent to the console, kept for tests to read. */
    public final List<String> messages = new ArrayList<>();

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[console] " + message);
    }

    public void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public boolean isOp() {
        return true;
    }
}
