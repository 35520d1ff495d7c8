// Stand-in for NeoForge 21.1 (not the real game): only what the servant mod calls.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
