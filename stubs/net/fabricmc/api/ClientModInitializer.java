// Stand-in for Fabric Loader's ClientModInitializer, written for this project; see README.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
