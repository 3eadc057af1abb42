/*
 * Registers the Sort Staff item and the mod's event and network hooks, and applies two kinds of
 * client request on the server: toggling an inventory-slot lock and editing a container's sort
 * filter from the picker. handleToggle checks the player, the reach and the block, then edits a
 * LinkedHashSet of string keys stored in SortData under the container's canonical position. After
 * an edit it resends the picker so the open screen shows the new set. COPIED is a per-player
 * clipboard shared between the copy and paste actions, and SortEvents clears a player's entry on
 * logout.
 */
package com.ixrador;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(IxraDor.MOD_ID)
public class IxraDor {
    /**
     * Used as the registry namespace here and as the modid in the client event subscriber.
     */
    public static final String MOD_ID = "ixrador";

    /** A copied filter per player, pasted via the picker Paste button. */
    public static final Map<UUID, Set<String>> COPIED =
            new ConcurrentHashMap<>();

    /**
     * The deferred register only takes effect once it is registered on the mod bus in the
     * constructor.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

    public static final RegistryObject<Item> SORT_STAFF = ITEMS.register("sort_staff",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)) {
                // Always render with the enchantment glint.
                @Override
                public boolean m_5812_(ItemStack stack) {
                    return true;
                }

                // Adds two gray usage lines to the staff's tooltip, one for the picker and one for
                // slot locking.
                @Override
                public void m_7373_(ItemStack stack, Level level,
                                    List<Component> tooltip,
                                    TooltipFlag flag) {
                    tooltip.add(Component.m_237113_("Right-click a chest or barrel to choose what it collects")
                            .m_130940_(ChatFormatting.GRAY));
                    tooltip.add(Component.m_237113_("Hold the Inventory Slot Lock key (Alt) and click a slot to lock it")
                            .m_130940_(ChatFormatting.GRAY));
                }
            });

    public IxraDor() {
        // ITEMS must be registered on the mod bus before item registration runs, or
        // SORT_STAFF.get() used in the handlers below has nothing to return.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        modBus.addListener(this::addToCreativeTab);
        Net.register();
        MinecraftForge.EVENT_BUS.register(SortEvents.class);
    }

    private void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // The staff is added only to the creative tab whose key equals CreativeModeTabs.f_256869_.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(SORT_STAFF);
        }
    }

    private static void msg(ServerPlayer p, String text) {
        p.m_5661_(Component.m_237113_(text), true);
    }

    /**
     * Set.remove returns whether the key was present, so one call toggles it: flipping "food_raw"
     * on {} gives {food_raw}, and flipping again gives {}.
     */
    private static void flip(Set<String> set, String key) {
        if (!set.remove(key)) set.add(key);
    }

    /** Toggle an inventory-slot lock on the server and sync it to the player. */
    public static void handleLockToggle(ServerPlayer p, int slot) {
        // The server repeats the client's 9 to 35 range check and silently drops any other slot.
        if (p == null || slot < 9 || slot > 35) return;
        SortLocks locks = SortLocks.get(p.m_20194_());
        locks.toggle(p.m_20148_(), slot);
        // The client overlay changes only when this sync arrives, because the click handler does
        // not update it locally.
        SortLocks.sync(p, locks);
    }

    /** Apply one picker action server-side: validate, mutate filter, persist, refresh. */
    public static void handleToggle(ServerPlayer p, BlockPos pos, String key) {
        if (p == null) return;
        ServerLevel w = p.m_284548_();
        // Authorization: must hold the Sort Staff in the main hand.
        if (!p.m_21205_().m_150930_(SORT_STAFF.get())) return;
        if (p.m_20238_(Vec3.m_82512_(pos)) > 64.0) return;
        BlockState state = w.m_8055_(pos);
        if (!SortLogic.isSortable(w, pos, state)) return;

        SortData data = SortData.get(w);
        // Filters are keyed by the packed canonical position rather than the clicked one, so every
        // other lookup, such as the suppression check in SortEvents, must use the same key.
        long canon = SortLogic.canonical(w, pos).m_121878_();
        Set<String> set = data.filters.computeIfAbsent(canon, k -> new LinkedHashSet<>());

        switch (key) {
            case "clear" -> set.clear();
            // Turning "ingots" off also drops both ingot variants: {ingots, ingots_raw} becomes
            // {}. Turning it on adds only "ingots".
            case "ingots" -> {
                if (set.remove("ingots")) {
                    set.remove("ingots_raw");
                    set.remove("ingots_all");
                } else {
                    set.add("ingots");
                }
            }
            // The cycle moves independently of the plain "ingots" key: {} becomes {ingots_raw},
            // then {ingots_all}, then {}.
            case "cycle_ingots" -> {
                // Off -> ingots_raw -> ingots_all -> Off
                if (set.remove("ingots_all")) {
                } else if (set.remove("ingots_raw")) {
                    set.add("ingots_all");
                } else {
                    set.add("ingots_raw");
                }
            }
            // Turning "food" off also removes "food_raw", the same pattern as ingots.
            case "food" -> {
                if (set.remove("food")) {
                    set.remove("food_raw");
                } else {
                    set.add("food");
                }
            }
            case "food_raw" -> flip(set, "food_raw");
            case "mode_except" -> flip(set, "mode_except");
            case "copy" -> {
                if (set.isEmpty()) {
                    msg(p, "This container has no filter to copy.");
                } else {
                    // The clipboard stores a copy, so later edits to this container's set do not
                    // change what gets pasted.
                    COPIED.put(p.m_20148_(), new LinkedHashSet<>(set));
                    msg(p, "Filter copied. Open another chest or barrel and press Paste.");
                }
            }
            case "paste" -> {
                Set<String> copied = COPIED.get(p.m_20148_());
                if (copied == null || copied.isEmpty()) {
                    msg(p, "Nothing copied yet.");
                } else {
                    // Paste replaces the whole filter rather than merging the copied keys into it.
                    set.clear();
                    set.addAll(copied);
                    msg(p, "Filter pasted.");
                }
            }
            case "offhand" -> {
                // Toggle the exact item held in the player's off-hand.
                ItemStack off = p.m_21206_();
                if (off.m_41619_()) {
                    msg(p, "Hold the item you want to sort in your off-hand first.");
                } else {
                    // The stored key is "item:" followed by the registry id of the off-hand item,
                    // the same form as the explicit item keys below.
                    flip(set, "item:" + BuiltInRegistries.f_257033_.m_7981_(off.m_41720_()));
                }
            }
            default -> {
                // An item key is flipped only when it parses, the registry contains it and it does
                // not resolve to Items.f_41852_. Other keys are flipped only if SortCategory knows
                // them. Unknown keys change nothing but still reach the save and refresh below.
                if (key.startsWith("item:")) {
                    ResourceLocation id = ResourceLocation.m_135820_(key.substring("item:".length()));
                    if (id != null && BuiltInRegistries.f_257033_.m_7804_(id)
                            && BuiltInRegistries.f_257033_.m_7745_(id) != Items.f_41852_) {
                        // The key is rebuilt from the parsed id rather than taken from the raw
                        // string, so the stored form follows the id's own text.
                        flip(set, "item:" + id);
                    }
                } else if (SortCategory.byId(key) != null) {
                    flip(set, key);
                }
            }
        }

        // Dropping an emptied set keeps filters limited to containers that have a non-empty
        // filter. The containsKey check in SortEvents relies on this.
        if (set.isEmpty()) data.filters.remove(canon);
        data.m_77762_();

        // Refresh the open screen for this player.
        SortLogic.sendOpen(p, w, pos);
    }
}
