// Stand-in for Minecraft's World, written for this project; see README. It keeps block states and
// block entities by position, and which chunks are unloaded.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class class_1937 {
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2248.AIR.defaultState());
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** Whether the chunk holding pos is loaded. */
    public boolean method_22340(class_2338 pos) {
        return !unloadedChunks.contains(chunk(pos.method_10263(), pos.method_10260()));
    }

    public abstract long method_8510();

    public abstract class_5321<class_1937> method_27983();

    /** Sets a block; a new block gets a new block entity, the same block keeps its own. */
    public void setBlockState(class_2338 pos, class_2680 state) {
        class_2680 old = states.remove(pos);
        if (state.method_26215()) {
            blockEntities.remove(pos);
            return;
        }
        states.put(pos, state);
        if (old == null || old.method_26204() != state.method_26204()) {
            class_2586 be = state.method_26204().createBlockEntity(pos);
            if (be == null) blockEntities.remove(pos);
            else blockEntities.put(pos, be);
        }
    }

    public Map<class_2338, class_2680> blocks() {
        return states;
    }

    public void setChunkLoaded(int blockX, int blockZ, boolean loaded) {
        if (loaded) unloadedChunks.remove(chunk(blockX, blockZ));
        else unloadedChunks.add(chunk(blockX, blockZ));
    }

    private static long chunk(int blockX, int blockZ) {
        return (long) (blockX >> 4) << 32 | ((blockZ >> 4) & 0xFFFFFFFFL);
    }
}
