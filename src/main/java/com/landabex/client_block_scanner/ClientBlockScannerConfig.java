/*
 * Declares the mod's client-side settings with NeoForge's ModConfigSpec and copies their values
 * into public static fields that other code reads directly. Each option is a ConfigValue created
 * from one shared builder, and SPEC is built from that builder after every option is declared.
 * When the config loads or reloads on the client mod bus, reinit reads every value, lowercases the
 * name list into a set and narrows doubles to floats. It then calls
 * ClientBlockScannerClient.cleanupUntrackedEntities. Until the first reinit, the static fields
 * hold Java defaults: entityNameSet is null, numbers are zero and booleans are false.
 */
package com.landabex.client_block_scanner;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

/**
 * Registered on the mod event bus for the client distribution only, so the config handlers below
 * never run on a dedicated server.
 */
@EventBusSubscriber(modid = ClientBlockScanner.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientBlockScannerConfig
{
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Static initializers run in textual order, so every define call below happens before SPEC is
     * built from this builder; declaring SPEC above the options would build a spec that holds none
     * of them.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final String LOG_PREFIX = "[ClientBlockScanner]: ";

    /**
     * The validator accepts every element, so any string is stored as given; names are not checked
     * when the config is read.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> NAME_LIST = BUILDER
            .comment("List of block names to track")
            .defineListAllowEmpty("name_list", new ArrayList<>(), () -> new String(), x -> true);
    /**
     * Plain define applies no range, so zero or negative tick counts reach scanFreqTicks
     * unchanged.
     */
    private static final ModConfigSpec.ConfigValue<Integer> SCAN_FREQUENCY_TICKS = BUILDER
            .comment("Scan frequency (ticks)")
            .define("scan_freq_ticks", 30);
    private static final ModConfigSpec.ConfigValue<Integer> SCAN_WIDTH = BUILDER
            .comment("Scan width")
            .define("scan_width", 30);
    private static final ModConfigSpec.ConfigValue<Integer> SCAN_HEIGHT = BUILDER
            .comment("Scan height")
            .define("scan_height", 20);
    private static final ModConfigSpec.BooleanValue RENDER_3D_BOX = BUILDER
            .comment("Render 3D Box")
            .define("render_3d_box", true);
    private static final ModConfigSpec.BooleanValue SHOW_CURRENT_FACING = BUILDER
            .comment("Show player facing direction on tracker")
            .define("show_current_facing", true);
    private static final ModConfigSpec.BooleanValue SHOW_INTER_CARDINALS = BUILDER
            .comment("Show inter-cardinal directions")
            .define("show_inter_cardinals", true);
    private static final ModConfigSpec.BooleanValue SHOW_SYSTEM_TEXT_ON_DISCOVERY = BUILDER
            .comment("Show system text on discovery")
            .define("show_system_text_on_discovery", false);
    private static final ModConfigSpec.BooleanValue SHOW_TRACKER_LIST = BUILDER
            .comment("Show tracker list")
            .define("show_tracker_list", true);
    /**
     * defineInRange makes the spec reject values outside 0.0 to 1.0; the defaults 0.12 and 0.65
     * lie inside that range.
     */
    private static final ModConfigSpec.ConfigValue<Double> TRACKER_SCREEN_X = BUILDER
            .comment("Tracker screen x-location")
            .defineInRange("tracker_screen_x", 0.12, 0.0, 1.0);
    private static final ModConfigSpec.ConfigValue<Double> TRACKER_SCREEN_Y = BUILDER
            .comment("Tracker screen y-location")
            .defineInRange("tracker_screen_y", 0.65, 0.0, 1.0);
    /**
     * Unlike the position values, spacing may be negative, down to -1.0.
     */
    private static final ModConfigSpec.ConfigValue<Double> TRACKER_Y_SPACING = BUILDER
            .comment("Tracker text y-spacing")
            .defineInRange("tracker_y_spacing", 0.032, -1.0, 1.0);
    private static final ModConfigSpec.ConfigValue<Integer> TRACKER_VERTICAL_DISTANCE_THRESHOLD = BUILDER
            .comment("Tracker vertical distance threshold")
            .define("tracker_vertical_distance_threshold", 1);
    private static final ModConfigSpec.ConfigValue<Integer> MAX_HORIZONTAL_TRACK_DISTANCE = BUILDER
            .comment("Max horizontal track distance")
            .define("max_horizontal_track_distance", 100);
    private static final ModConfigSpec.ConfigValue<Integer> MAX_VERTICAL_TRACK_DISTANCE = BUILDER
            .comment("Max vertical track distance")
            .define("max_vertical_track_distance", 100);
    private static final ModConfigSpec.BooleanValue TRACKER_SORT_BY_DISTANCE = BUILDER
            .comment("Tracker sort by distance")
            .define("tracker_sort_by_distance", true);
    private static final ModConfigSpec.BooleanValue TRACKER_HIDE_DURING_SCREENS = BUILDER
        .comment("Tracker hide during screens")
        .define("tracker_hide_during_screens", false);
    /**
     * Defined with no range, so any integer, including negatives, is accepted; the default is 0.
     */
    private static final ModConfigSpec.ConfigValue<Integer> TRACKER_MAX_ENTITY_COUNT = BUILDER
        .comment("Tracker max entity count")
        .define("tracker_max_entity_count", 0);
    /**
     * The lower bound of 0.01 keeps the scale from reaching zero or going negative.
     */
    private static final ModConfigSpec.ConfigValue<Double> TRACKER_TEXT_SCALE = BUILDER
        .comment("Tracker text scale")
        .defineInRange("tracker_text_scale", 0.7, 0.01, 2.0);
    private static final ModConfigSpec.BooleanValue TRACKER_STOP_TRACKING_ACROSS_DIMENSIONS = BUILDER
        .comment("Tracker stop tracking across dimensions")
        .define("tracker_stop_tracking_across_dimensions", true);
    private static final ModConfigSpec.BooleanValue PLAY_SOUND_ON_DISCOVERY = BUILDER
        .comment("Play sound on discovery")
        .define("play_sound_on_discovery", true);
    /**
     * 20 * 60 gives 1200 ticks, which is one minute at the standard 20 ticks per second.
     */
    private static final ModConfigSpec.ConfigValue<Integer> BLOCK_NAME_CACHE_CLEANUP_INTERVAL = BUILDER
        .comment("BlockName cache cleanup interval (ticks)")
        .define("block_name_cache_cleanup_interval", 20 * 60);
    
    /**
     * Built after all the fields above have registered their entries, so it holds each option in
     * declaration order.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
    
    /**
     * Holds the lowercased tracked names; it stays null until reinit has run at least once.
     */
    public static Set<String> entityNameSet = null;
    public static int scanFreqTicks;
    public static int scanWidth;
    public static int scanHeight;
    public static boolean render3dBox;
    public static boolean showCurrentFacing;
    public static boolean showInterCardinals;
    public static boolean showSystemTextOnDiscovery;
    public static boolean showTrackerList;
    /**
     * The three tracker layout values and trackerTextScale are stored as floats, narrowed from the
     * spec's doubles in reinit.
     */
    public static float trackerXLocation;
    public static float trackerYLocation;
    public static float trackerYSpacing;
    public static int trackerVertDistThreshold;
    public static int trackerHorzMax;
    public static int trackerVertMax;
    public static boolean sortByDistance;
    public static boolean hideDuringScreens;
    public static int trackerMaxEntityCount;
    public static float trackerTextScale;
    public static boolean stopTrackingAcrossDimensions; 
    public static boolean playSoundOnDiscovery;
    public static int blockNameCacheCleanupInterval;
    
    /**
     * Copies every spec value into the static fields, then prunes tracked entries; it is shared by
     * the load and reload handlers.
     */
    public static void reinit() {
        try {
            LOGGER.debug(ClientBlockScannerConfig.LOG_PREFIX + "Load Configuration");
            
            // Lowercasing before collecting into a set merges names that differ only in case, so
            // ["Stone", "stone"] becomes {"stone"}.
            ClientBlockScannerConfig.entityNameSet = NAME_LIST.get().stream()
                    .map(String::toLowerCase).collect(Collectors.toSet());
            // An empty list takes the else branch and only logs a debug line; entityNameSet is
            // still replaced with the empty set.
            if (ClientBlockScannerConfig.entityNameSet != null && !ClientBlockScannerConfig.entityNameSet.isEmpty()) {
                for (String s : ClientBlockScannerConfig.entityNameSet) {
                    LOGGER.debug(ClientBlockScannerConfig.LOG_PREFIX + "Tracking by name: " + s);
                }
            }
            else {
                LOGGER.debug(ClientBlockScannerConfig.LOG_PREFIX + "Name list is empty!");
            }
            
            // Each assignment unboxes the config value; the fields are plain statics with no
            // synchronization, so readers on other threads see them change one at a time.
            ClientBlockScannerConfig.scanFreqTicks            = SCAN_FREQUENCY_TICKS.get();
            ClientBlockScannerConfig.scanWidth                = SCAN_WIDTH.get();
            ClientBlockScannerConfig.scanHeight               = SCAN_HEIGHT.get();
            ClientBlockScannerConfig.render3dBox              = RENDER_3D_BOX.get();
            ClientBlockScannerConfig.showCurrentFacing        = SHOW_CURRENT_FACING.get();
            ClientBlockScannerConfig.showInterCardinals       = SHOW_INTER_CARDINALS.get();
            ClientBlockScannerConfig.showSystemTextOnDiscovery= SHOW_SYSTEM_TEXT_ON_DISCOVERY.get();
            ClientBlockScannerConfig.showTrackerList          = SHOW_TRACKER_LIST.get();
            // floatValue narrows the double, for example 0.12 becomes the nearest float, which is
            // close to but not exactly 0.12.
            ClientBlockScannerConfig.trackerXLocation         = TRACKER_SCREEN_X.get().floatValue();
            ClientBlockScannerConfig.trackerYLocation         = TRACKER_SCREEN_Y.get().floatValue();
            ClientBlockScannerConfig.trackerYSpacing          = TRACKER_Y_SPACING.get().floatValue();
            ClientBlockScannerConfig.trackerVertDistThreshold = TRACKER_VERTICAL_DISTANCE_THRESHOLD.get();
            ClientBlockScannerConfig.trackerHorzMax           = MAX_HORIZONTAL_TRACK_DISTANCE.get();
            ClientBlockScannerConfig.trackerVertMax           = MAX_VERTICAL_TRACK_DISTANCE.get();
            ClientBlockScannerConfig.sortByDistance            = TRACKER_SORT_BY_DISTANCE.get();
            ClientBlockScannerConfig.hideDuringScreens        = TRACKER_HIDE_DURING_SCREENS.get();
            ClientBlockScannerConfig.trackerMaxEntityCount    = TRACKER_MAX_ENTITY_COUNT.get();
            ClientBlockScannerConfig.trackerTextScale         = TRACKER_TEXT_SCALE.get().floatValue();
            ClientBlockScannerConfig.stopTrackingAcrossDimensions = TRACKER_STOP_TRACKING_ACROSS_DIMENSIONS.get();
            ClientBlockScannerConfig.playSoundOnDiscovery     = PLAY_SOUND_ON_DISCOVERY.get();
            ClientBlockScannerConfig.blockNameCacheCleanupInterval = BLOCK_NAME_CACHE_CLEANUP_INTERVAL.get();
            
            // Runs only after every field above is assigned, so the cleanup sees the new name set
            // and limits rather than a mix of old and new.
            ClientBlockScannerClient.cleanupUntrackedEntities();
        }
        catch (Exception e) {
            LOGGER.error("Error initializing config", e);
        }
    }
    
    @SubscribeEvent
    public static void onConfigReloaded(ModConfigEvent.Reloading ev) {
        // A reload is acted on only while the spec reports it is loaded, so values are not read
        // from a spec that has no backing config.
        if (ClientBlockScannerConfig.SPEC.isLoaded()) {
            ClientBlockScannerConfig.reinit();
        }
    }
    
    /**
     * Takes only Loading events; reloads go to onConfigReloaded. Any failure is caught and logged
     * inside reinit.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading ev) {
        // No isLoaded check here, since this handler runs on the Loading event, which is sent once
        // the config file has been read.
        ClientBlockScannerConfig.reinit();
    }
    
}
