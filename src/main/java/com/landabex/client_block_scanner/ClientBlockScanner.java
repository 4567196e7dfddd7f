package com.landabex.client_block_scanner;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(ClientBlockScanner.MODID)
public class ClientBlockScanner {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "client_block_scanner";

    /**
     * NeoForge supplies the event bus and container; nothing registers listeners here.
     */
    public ClientBlockScanner(IEventBus modEventBus, ModContainer modContainer) {}
}
