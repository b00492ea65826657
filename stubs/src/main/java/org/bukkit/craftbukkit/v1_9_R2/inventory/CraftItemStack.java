// Stand-in for CraftBukkit 1.9 R2 (not the real server): copies items to and from the server's
// form, tag included.
package org.bukkit.craftbukkit.v1_9_R2.inventory;

import net.minecraft.server.v1_9_R2.NBTTagCompound;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_9_R2.ItemStack asNMSCopy(ItemStack item) {
        net.minecraft.server.v1_9_R2.ItemStack copy = new net.minecraft.server.v1_9_R2.ItemStack(item.clone());
        if (item.tag != null) {
            copy.setTag(new NBTTagCompound());
            copy.getTag().putAll(item.tag);
        }
        return copy;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_9_R2.ItemStack item) {
        ItemStack copy = item.item.clone();
        copy.tag = item.getTag();
        return copy;
    }
}
