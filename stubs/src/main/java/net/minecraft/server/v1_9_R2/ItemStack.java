// Stand-in for the 1.9 R2 server's item (not the real server): an item and its tag.
package net.minecraft.server.v1_9_R2;

public class ItemStack {
    public final org.bukkit.inventory.ItemStack item;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack item) {
        this.item = item;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
