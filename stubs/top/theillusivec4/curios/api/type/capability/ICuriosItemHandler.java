// Stand-in for the Curios API (not the real mod): only what the servant mod calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    int getSlots();

    IItemHandlerModifiable getEquippedCurios();

    Tag writeTag();

    void readTag(Tag tag);
}
