// Stand-in for NeoForge 21.1's ModConfig: a mod's config of one type, read from config/<modid>-<type>.toml.
package net.neoforged.fml.config;

import java.util.Locale;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public IConfigSpec getSpec() { return spec; }

    public String getFileName() { return fileName; }
}
