// Stand-in for Fabric Loader's ModInitializer, written for this project; see README.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
