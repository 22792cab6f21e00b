// Stand-in for the Paper server: a block was destroyed (broken) in the world.
package com.destroystokyo.paper.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockDestroyEvent extends Event {
    private final Block block;

    public BlockDestroyEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
