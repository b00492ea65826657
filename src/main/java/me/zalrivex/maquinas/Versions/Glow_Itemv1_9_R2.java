/*
 * Returns a copy of a Bukkit item stack that shows the enchantment glint: the stack is copied into
 * the server's internal form, given an empty "ench" tag list, and copied back, leaving the input
 * stack unchanged.
 */
package me.zalrivex.maquinas.Versions;

import net.minecraft.server.v1_9_R2.NBTTagCompound;
import net.minecraft.server.v1_9_R2.NBTTagList;

import org.bukkit.craftbukkit.v1_9_R2.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public class Glow_Itemv1_9_R2 {
	
	public static ItemStack addGlow(ItemStack item) {
        net.minecraft.server.v1_9_R2.ItemStack nms = CraftItemStack.asNMSCopy(item);
        // A stack without a tag gets a fresh compound here, which setTag below then attaches to
        // the copy.
        NBTTagCompound compound = (nms.getTag() == null) ? new NBTTagCompound() : nms.getTag();
        // An empty enchantment list gives the glint without listing enchantments
        NBTTagList ench = new NBTTagList();
        compound.set("ench", ench);
        nms.setTag(compound);
        return CraftItemStack.asBukkitCopy(nms);
    }

}
