// Stand-in for the 1.8 R3 server's item (not the real server): an item and its tag.
package net.minecraft.server.v1_8_R3;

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
