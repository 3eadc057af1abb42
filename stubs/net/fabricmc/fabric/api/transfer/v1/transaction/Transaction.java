// Stand-in for Fabric API's Transaction, written for this project; see README.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements AutoCloseable {
    private final List<Runnable> undo = new ArrayList<>();
    private boolean open = true;

    public static Transaction openOuter() {
        return new Transaction();
    }

    /** Registers how to undo a change should the transaction close without a commit. */
    public void onAbort(Runnable action) {
        undo.add(action);
    }

    public void commit() {
        open = false;
    }

    @Override
    public void close() {
        if (!open) return;
        open = false;
        for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
    }
}
