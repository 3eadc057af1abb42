// Stand-in for Fabric API's BlockApiLookup, written for this project; see README.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class BlockApiLookup<A, C> {
    private final Map<class_2248, BlockApiProvider<A, C>> providers = new HashMap<>();

    public void registerForBlocks(BlockApiProvider<A, C> provider, class_2248... blocks) {
        for (class_2248 b : blocks) providers.put(b, provider);
    }

    /** The API that the block at pos offers on the given side, or null. */
    public A find(class_1937 world, class_2338 pos, C context) {
        class_2680 state = world.method_8320(pos);
        BlockApiProvider<A, C> provider = providers.get(state.method_26204());
        return provider == null ? null : provider.find(world, pos, state, world.method_8321(pos), context);
    }

    public interface BlockApiProvider<A, C> {
        A find(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity, C context);
    }
}
