// Stand-in for NeoForge 21.1's Dist: the sides a class runs on.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
