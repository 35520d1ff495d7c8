// Stand-in for Brigadier (not the real library): only what the servant mod calls.
package com.mojang.brigadier;

public interface Message { String getString(); }
