// Stand-in for Minecraft's Block, written for this project; see README.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

public class class_2248 {
    public static final class_2248 AIR = new class_2248("air", null);

    public final String name;
    /** The block tags that hold this block. */
    public final Set<class_6862<class_2248>> tags = new HashSet<>();
    private final Function<class_2338, class_2586> blockEntity;

    public class_2248(String name, Function<class_2338, class_2586> blockEntity) {
        this.name = name;
        this.blockEntity = blockEntity;
    }

    public boolean hasBlockEntity() {
        return blockEntity != null;
    }

    public class_2586 createBlockEntity(class_2338 pos) {
        return blockEntity == null ? null : blockEntity.apply(pos);
    }

    /**
     * Builds a new state on each call, whereas the game returns one shared default state.
     */
    public class_2680 defaultState() {
        return new class_2680(this, new HashMap<>());
    }
}
