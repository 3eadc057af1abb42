// Stand-in for Minecraft's RegistryWrapper, written for this project; see README.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
