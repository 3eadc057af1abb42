// Stand-in for Fabric API's StorageView (one slot of a Storage), written for this project; see README.
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface StorageView<T> {
}
