// Stand-in for the Curios API (not the real mod): only what the servant mod calls.
package top.theillusivec4.curios.api.type;

import net.minecraft.resources.ResourceLocation;

public interface ISlotType { ResourceLocation getIcon(); }
