// Stand-in for the Minecraft 1.21.1 client with NeoForge 21.1's mod loading: it loads one mod the way NeoForge does,
// then plays a world script the way the game would, printing what the game would show.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;
import org.lwjgl.opengl.GL11;

/**
 * Unlike the game's Main, which parses launch options and runs the game loop, this one opens a
 * window, loads a single mod itself and then replays text commands, printing what would appear on
 * screen.
 */
public class Main {
    private static Minecraft minecraft;
    private static Path gameDir;
    private static IEventBus modBus;
    private static ModContainer container;

    static {
        // The game's log: debug lines included, on standard output with the other things the client prints.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "debug");
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("org.slf4j.simpleLogger.showShortLogName", "true");
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: Main <mod classes folder or jar> <game folder> [world script; standard input if none]");
            System.exit(2);
        }
        start(Path.of(args[0]), Path.of(args[1]));
        try (BufferedReader script = args.length > 2 ? Files.newBufferedReader(Path.of(args[2]))
                : new BufferedReader(new InputStreamReader(System.in))) {
            run(script);
        }
    }

    /** Opens the game's window, loads the mod and its configs. */
    public static void start(Path mod, Path gameDirectory) throws Exception {
        gameDir = gameDirectory;
        minecraft = new Minecraft(new Window(854, 480));
        loadMod(mod);
        for (ModConfig config : container.getConfigs()) {
            readConfig(config, null);
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    /**
     * Finds the mod by its META-INF/neoforge.mods.toml, constructs its client @Mod classes with its bus and container,
     * and registers its client @EventBusSubscriber classes on the bus each names.
     */
    @SuppressWarnings("unchecked")
    private static void loadMod(Path mod) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] { mod.toUri().toURL() }, Main.class.getClassLoader());
        List<String> classNames;
        String modId;
        try (FileSystem jar = Files.isDirectory(mod) ? null : FileSystems.newFileSystem(mod)) {
            Path root = jar == null ? mod : jar.getPath("/");
            try (Reader reader = Files.newBufferedReader(root.resolve("META-INF/neoforge.mods.toml"))) {
                modId = ((List<Config>) new TomlParser().parse(reader).get("mods")).get(0).get("modId");
            }
            try (Stream<Path> files = Files.walk(root)) {
                classNames = files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.')).toList();
            }
        }
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modId);
        for (String name : classNames) {
            Class<?> type = Class.forName(name, false, loader);
            Mod entry = type.getAnnotation(Mod.class);
            // Only a public constructor taking exactly an IEventBus and a ModContainer is tried
            // here, while NeoForge also accepts @Mod constructors with other combinations of these
            // and a Dist.
            if (entry != null && entry.value().equals(modId) && Arrays.asList(entry.dist()).contains(Dist.CLIENT)) {
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The subscriber's modid is not checked here, so any client subscriber class in the
            // folder is registered, whereas NeoForge registers only those of the mod being loaded.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        System.out.println("[client] loaded mod " + modId);
    }

    /** Reads the config file into its spec; {@code edited}, a file in the game folder, stands for it as the user changed it. */
    private static void readConfig(ModConfig config, String edited) throws IOException {
        Path file = gameDir.resolve(edited != null ? edited : "config/" + config.getFileName());
        UnmodifiableConfig values = Config.inMemory();
        // A missing file is read as an empty config and nothing is written back, whereas NeoForge
        // creates the file from the spec's defaults.
        if (edited != null || Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                values = new TomlParser().parse(reader);
            }
        }
        config.getSpec().acceptConfig(values);
    }

    /** Plays a world script, one command a line; '#' starts a comment. */
    public static void run(BufferedReader script) throws IOException {
        for (String line; (line = script.readLine()) != null;) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (RuntimeException | IOException e) {
                System.out.println("[error] " + e);
            }
        }
    }

    private static void command(String line) throws IOException {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "block" -> {
                if (minecraft.level == null) {
                    throw new IllegalStateException("not in a world: place the player first");
                }
                String name = line.split("\\s+", 5)[4];
                Block block = name.equals("Air") ? Block.AIR : new Block(name);
                BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                minecraft.level.setBlock(pos, block.defaultBlockState(), 3);
            }
            case "player" -> {
                if (minecraft.player == null) {
                    minecraft.level = new Level();
                    minecraft.player = new LocalPlayer(minecraft.level);
                    System.out.println("[client] logged in");
                }
                minecraft.player.moveTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Float.parseFloat(words[4]), Float.parseFloat(words[5]));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0 && minecraft.player != null; i--) {
                    minecraft.player.tickCount++;
                    NeoForge.EVENT_BUS.post(new LivingBreatheEvent(minecraft.player));
                }
            }
            case "frame" -> frame();
            case "reload" -> {
                for (ModConfig config : container.getConfigs()) {
                    readConfig(config, words.length > 1 ? words[1] : null);
                    modBus.post(new ModConfigEvent.Reloading(config));
                }
            }
            case "screen" -> {
                minecraft.screen = container.getCustomExtension(IConfigScreenFactory.class)
                        .orElseThrow(() -> new IllegalStateException("the mod has no config screen"))
                        .createScreen(container, null);
                System.out.println("[screen] opened " + minecraft.screen.getClass().getSimpleName() + ": " + minecraft.screen.getTitle().getString());
            }
            case "close" -> {
                minecraft.screen = null;
                System.out.println("[screen] closed");
            }
            case "logout" -> {
                if (minecraft.player != null) {
                    NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                    minecraft.player = null;
                    minecraft.level = null;
                    System.out.println("[client] logged out");
                }
            }
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    /** Renders one frame: the level's stages, then the HUD. */
    private static void frame() {
        if (minecraft.player == null) {
            System.out.println("[frame] no world");
            return;
        }
        System.out.println("[frame]");
        PoseStack poseStack = new PoseStack();
        Camera camera = new Camera(minecraft.player);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, camera));
        }
        // Only RenderGuiEvent.Pre is posted, while the game also posts RenderGuiEvent.Post once
        // its GUI is drawn.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(new GuiGraphics()));
        int error = GL11.glGetError();
        if (error != GL11.GL_NO_ERROR) {
            System.out.println("[gl] error " + error);
        }
    }
}
