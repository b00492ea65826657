// Stand-in for CraftBukkit 1.8 R3 (not the real server): copies items to and from the server's
// form, tag included.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack item) {
        net.minecraft.server.v1_8_R3.ItemStack copy = new net.minecraft.server.v1_8_R3.ItemStack(item.clone());
        if (item.tag != null) {
            copy.setTag(new NBTTagCompound());
            copy.getTag().putAll(item.tag);
        }
        return copy;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack item) {
        ItemStack copy = item.item.clone();
        copy.tag = item.getTag();
        return copy;
    }
}
