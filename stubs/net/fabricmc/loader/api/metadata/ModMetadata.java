// Stand-in for Fabric Loader's ModMetadata, written for this project; see README.
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    String getName();
}
