package com.ixrador;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Network payload records. The open-screen payload carries the chest position and the
 * filter keys currently active on it; a toggle names one key on one chest.
 */
public final class Payloads {
    private Payloads() {}

    /**
     * Wire order is pos, then the active keys as a list of strings. Both sides decode with this
     * one codec, so reordering the fields changes the format for client and server alike.
     */
    public record OpenScreenS2C(class_2338 pos, List<String> active) implements class_8710 {
        /**
         * The "ixrador:open_screen" id has to be the same on both sides and unique among payload
         * ids.
         */
        public static final class_8710.class_9154<OpenScreenS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("ixrador", "open_screen"));
        public static final class_9139<class_9129, OpenScreenS2C> CODEC = class_9139.method_56435(
                class_2338.field_48404, OpenScreenS2C::pos,
                class_9135.field_48554.method_56433(class_9135.method_56363()), OpenScreenS2C::active,
                OpenScreenS2C::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    public record ToggleC2S(class_2338 pos, String key) implements class_8710 {
        public static final class_8710.class_9154<ToggleC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("ixrador", "toggle"));
        public static final class_9139<class_9129, ToggleC2S> CODEC = class_9139.method_56435(
                class_2338.field_48404, ToggleC2S::pos,
                class_9135.field_48554, ToggleC2S::key,
                ToggleC2S::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Client request to lock or unlock one inventory slot. */
    public record ToggleLockC2S(int slot) implements class_8710 {
        public static final class_8710.class_9154<ToggleLockC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("ixrador", "toggle_lock"));
        /**
         * The slot goes over the wire as a single int. This codec puts no range on it, so any int
         * value arrives as sent.
         */
        public static final class_9139<class_9129, ToggleLockC2S> CODEC = class_9139.method_56434(
                class_9135.field_48550, ToggleLockC2S::slot,
                ToggleLockC2S::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** The receiving player's locked slots, sent by the server. */
    public record LocksS2C(List<Integer> slots) implements class_8710 {
        public static final class_8710.class_9154<LocksS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("ixrador", "locks"));
        /**
         * SortLocks.sync fills this list from a TreeSet, so the server always sends the slots in
         * ascending order.
         */
        public static final class_9139<class_9129, LocksS2C> CODEC = class_9139.method_56434(
                class_9135.field_48550.method_56433(class_9135.method_56363()), LocksS2C::slots,
                LocksS2C::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
