// Stand-in for NeoForge 21.1's ConfigurationScreen: the screen that edits a mod's configs; a plain screen here,
// titled with the mod and its config files, as the GUI is not rebuilt.
package net.neoforged.neoforge.client.gui;

import java.util.stream.Collectors;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal("Configuration of " + container.getModId() + ": "
                + container.getConfigs().stream().map(ModConfig::getFileName).collect(Collectors.joining(", "))));
    }
}
