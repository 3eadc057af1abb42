// Stand-in for a storage block from another mod, written for this project; see README. Its block
// entity has a chosen number of slots and is reached only through ItemStorage.SIDED.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public class ModdedStorage extends class_2586 implements Storage<ItemVariant> {
    public final class_1799[] slots;

    ModdedStorage(class_2338 pos, int size) {
        super(pos);
        slots = new class_1799[size];
        Arrays.fill(slots, class_1799.field_8037);
    }

    /** A new storage block with the given slot count, in the block tag named (or none). */
    static class_2248 block(int size, String tag) {
        class_2248 block = new class_2248("storage", pos -> new ModdedStorage(pos, size));
        if (tag != null) block.tags.add(class_6862.method_40092(class_7924.field_41254, class_2960.method_12829(tag)));
        ItemStorage.SIDED.registerForBlocks((world, pos, state, be, side) -> be instanceof ModdedStorage s ? s : null, block);
        return block;
    }

    /** Tops up stacks of the same item first, then fills empty slots. */
    @Override
    public long insert(ItemVariant resource, long maxAmount, Transaction transaction) {
        long left = maxAmount;
        int max = new class_1799(resource.item()).method_7914();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < slots.length && left > 0; i++) {
                class_1799 s = slots[i];
                if (pass == 0 ? s.method_7960() || s.method_7909() != resource.item() : !s.method_7960()) continue;
                int n = (int) Math.min(max - s.method_7947(), left);
                if (n <= 0) continue;
                int slot = i;
                slots[i] = new class_1799(resource.item(), s.method_7947() + n);
                left -= n;
                transaction.onAbort(() -> slots[slot] = s);
            }
        }
        return maxAmount - left;
    }

    @Override
    public Iterator<StorageView<ItemVariant>> iterator() {
        List<StorageView<ItemVariant>> views = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) views.add(new StorageView<>() {});
        return views.iterator();
    }
}
