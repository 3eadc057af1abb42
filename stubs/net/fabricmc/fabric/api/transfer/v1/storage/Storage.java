// Stand-in for Fabric API's Storage, written for this project; see README.
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;

public interface Storage<T> extends Iterable<StorageView<T>> {
    /** Inserts up to maxAmount, undone if the transaction closes uncommitted; returns the amount inserted. */
    long insert(T resource, long maxAmount, Transaction transaction);
}
