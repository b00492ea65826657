/*
 * Static helpers used across the plugin. They build the fuel item, the shop machine items and the
 * menu items from config, and choose version-specific glow and hologram code by the server package
 * name. They also draw holograms over machines, count free inventory slots and format prices. Most
 * values are read from Main.instance's config on every call, with & turned into § colour codes, so
 * changes to the in-memory config show on the next call; only prefix is read once.
 */
package me.zalrivex.maquinas;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.zalrivex.maquinas.Versions.Glow_Itemv1_12_R1;
import me.zalrivex.maquinas.Versions.Glow_Itemv1_8_R3;
import me.zalrivex.maquinas.Versions.Glow_Itemv1_9_R2;
import me.zalrivex.maquinas.Versions.HologramsSendv1_12_R1;
import me.zalrivex.maquinas.Versions.HologramsSendv1_9_R2;
import me.zalrivex.maquinas.Versions.HologramsSendv1_8_R3;
import me.zalrivex.maquinas.b.MachineData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {

	/**
	 * Evaluated when the class first loads, so Main.instance and its config must already exist by
	 * then; later changes to the prefix in config are not picked up.
	 */
	public static String prefix = Main.instance.getConfig().getString("Configuracao.Prefix").replace("&", "§");
	
	private static final Random random = new Random();
	
	/**
	 * Four colour codes stored as pairs of a section sign and a digit; only the odd indexes are
	 * rewritten.
	 */
	private static final char[] colorCodes = { ChatColor.COLOR_CHAR, '0', ChatColor.COLOR_CHAR, '0', ChatColor.COLOR_CHAR, '0', ChatColor.COLOR_CHAR, '0' };

	/**
	 * Each call overwrites the shared array with four random digits and copies it into a new
	 * eight-character string, such as "§3§7§0§9".
	 */
	public static String randomColorCode() {
	    colorCodes[1] = "0123456789".charAt(random.nextInt(10));
	    colorCodes[3] = "0123456789".charAt(random.nextInt(10));
	    colorCodes[5] = "0123456789".charAt(random.nextInt(10));
	    colorCodes[7] = "0123456789".charAt(random.nextInt(10));
	    
	    return new String(colorCodes);
	}
		
/**
 * Its result selects between the Glow_Item and HologramsSend classes below.
 */
public static String getVersion() {
	final String packageName = Bukkit.getServer().getClass().getPackage().getName();
    // "org.bukkit.craftbukkit.v1_12_R1" yields "v1_12_R1".
    return packageName.substring(packageName.lastIndexOf('.') + 1);
	}

/**
 * Returns the stack unchanged when Enchant_Glow is off; otherwise it returns what the version
 * class returns, so callers must use the return value. Any version other than v1_12_R1 and v1_9_R2
 * falls back to the v1_8_R3 code.
 */
public static ItemStack applyGlow(ItemStack stack){
    if(Main.instance.getConfig().getBoolean("Configuracao.Enchant_Glow")){
		if(getVersion().equalsIgnoreCase("v1_12_R1")){
			stack = Glow_Itemv1_12_R1.addGlow(stack);
		}
		else if(getVersion().equalsIgnoreCase("v1_9_R2")){
			stack = Glow_Itemv1_9_R2.addGlow(stack);
        }
		else {
			stack = Glow_Itemv1_8_R3.addGlow(stack);
     }    
	}
	return stack;
}

	public static void sendHologram(Block b, String location, int remaining) {
		if(Main.instance.getConfig().getBoolean("Hologramas.Ativar") == true){
		String type = MachineData.getType(location);
		// Same "blockId;dropId:dropData" layout that MachineTask parses; here a data part of the
		// literal text null leaves the default durability.
		String[] parts = type.split(";");
		
		String[] item = parts[1].split(":");
		ItemStack drop = new ItemStack(Material.getMaterial(Integer.parseInt(item[0])));
		if (!item[1].equals("null")) drop.setDurability(Short.parseShort(item[1]));
		List<String> lines = new ArrayList<String>();
		lines.add("§fMáquina de " + drop.getType().name());
		// The level is looked up by the machine's location, not taken from the split type.
		lines.add("§fNivel: §a" + MachineData.getLevel(location));
		lines.add("§fDrops restantes: §c" + remaining);
		String[] lin = lines.toArray(new String[lines.size()]);
		if(getVersion().equalsIgnoreCase("v1_12_R1")){
			HologramsSendv1_12_R1 holograms = new HologramsSendv1_12_R1(lin, b.getLocation());
			// Shown for one less than Configuracao.Delay, so a Delay of 20 gives 19, in whatever
			// unit showAllFor uses.
			holograms.showAllFor(Main.instance.getConfig().getInt("Configuracao.Delay") - 1);
		}else if(getVersion().equalsIgnoreCase("v1_9_R2")){
			HologramsSendv1_9_R2 holograms = new HologramsSendv1_9_R2(lin, b.getLocation());
			holograms.showAllFor(Main.instance.getConfig().getInt("Configuracao.Delay") - 1);
		}else{
			HologramsSendv1_8_R3 holograms = new HologramsSendv1_8_R3(lin, b.getLocation());
			holograms.showAllFor(Main.instance.getConfig().getInt("Configuracao.Delay") - 1);
		}
		}
	}
	
	/**
	 * Builds the fuel item from the Combustivel section: material by numeric ID, coloured name and
	 * lore, then glow if that is enabled.
	 */
	public static ItemStack createFuel() {
	    ItemStack book = new ItemStack(Material.getMaterial(Main.instance.getConfig().getInt("Combustivel.ID")));
	    ItemMeta meta = book.getItemMeta();
	    meta.setDisplayName(Main.instance.getConfig().getString("Combustivel.Nome").replace("&", "§"));
	    if(Main.instance.getConfig().getString("Combustivel.Data") != "null") book.setDurability((short) Main.instance.getConfig().getInt("Combustivel.Data"));
	    List<String> lore = new ArrayList<String>();
	    for(String line : Main.instance.getConfig().getStringList("Combustivel.Lore")) {
	    	lore.add(line.replace("&", "§"));
	    	meta.setLore(lore);
	    }
	    book.setItemMeta(meta);
	    
	    return Utils.applyGlow(book);
	}
	
	/**
	 * Adds one shop item per Maquinas entry to the first free slots of i, in the section's key
	 * order. The two message keys live in the same section and are skipped, as in MachineTask.
	 * Nothing is added when the section is absent.
	 */
	public static void addMachinesToInventory(Player p, Inventory i) {
		if(!Main.instance.getConfig().contains("Maquinas")) {
			return;
		}
	    for (String key : Main.instance.getConfig().getConfigurationSection("Maquinas").getKeys(false)) {
	    	if(key.equals("Mensagem_Saldo") || key.equals("Mensagem_Comprado")) continue;
		    ItemStack machine = new ItemStack(Material.getMaterial(Main.instance.getConfig().getInt("Maquinas." + key + ".ID")));
		    if(Main.instance.getConfig().getString("Maquinas." + key + ".Data") != "null") machine.setDurability((short) Main.instance.getConfig().getInt("Maquinas." + key + ".Data"));
		    ItemMeta meta = machine.getItemMeta();
		    List<String> lore = new ArrayList<String>();

		    for(String line : Main.instance.getConfig().getStringList("Maquinas." + key + ".Lore")) {
		    	lore.add(line.replace("&", "§"));
		    }
		    	lore.add(" ");
		    	// The price goes through format, so 1500 is shown as 1,500.00 in an English
		    	// locale.
		    	lore.add("§7Preço: §2$§f" + Utils.format(Main.instance.getConfig().getDouble("Maquinas." + key + ".Preco_Maquina")));
			      // The discount line is added only when the global switch is on and the player
			      // has maquinas.desconto.
			      if (Main.instance.getConfig().getBoolean("Desconto.Ativar")) {
			    	  if(p.hasPermission("maquinas.desconto")) {
			    	  // Integer arithmetic: a price of 1000 and a Desconto of 15 give 1000*15/100
			    	  // = 150, so the new price is 850. Any fraction is dropped before the value
			    	  // reaches discount.
			    	  double discount = Main.instance.getConfig().getInt("Maquinas." + key + ".Preco_Maquina") * Main.instance.getConfig().getInt("Desconto.Desconto") / 100;
				      int newPrice = Main.instance.getConfig().getInt("Maquinas." + key + ".Preco_Maquina") - (int)discount;
				      lore.add(Main.instance.getConfig().getString("Desconto.Lore_Itens").replace("&", "§").replace("@novopreco", Utils.format(newPrice))
			        .replace("@desconto", String.valueOf(Main.instance.getConfig().getInt("Desconto.Desconto")))); 
			      }
			      }
		    	  
		    	  meta.setLore(lore);
		    meta.setDisplayName(Main.instance.getConfig().getString("Maquinas." + key + ".Nome").replace("&", "§"));
		    machine.setItemMeta(meta);
		    
		    i.addItem(Utils.applyGlow(machine));
	    } 
	}
	
	/**
	 * Places each Inventarios.Maquinas entry at its own Slot with setItem, so an entry that shares
	 * a slot overwrites the earlier one. Titulo and Tamanho are settings in that section, not
	 * items.
	 */
	public static void fillMachineMenu(Inventory i) {
	    for (String key : Main.instance.getConfig().getConfigurationSection("Inventarios.Maquinas").getKeys(false)) {
	    	if(key.equals("Titulo") || key.equals("Tamanho")) continue;
		    ItemStack item = new ItemStack(Material.getMaterial(Main.instance.getConfig().getInt("Inventarios.Maquinas." + key + ".ID")));
		    if(Main.instance.getConfig().getString("Inventarios.Maquinas." + key + ".Data") != "null") item.setDurability((short) Main.instance.getConfig().getInt("Inventarios.Maquinas." + key + ".Data"));
		    ItemMeta meta = item.getItemMeta();
		    List<String> lore = new ArrayList<String>();

		    for(String line : Main.instance.getConfig().getStringList("Inventarios.Maquinas." + key + ".Lore")) {
		    	lore.add(line.replace("&", "§"));
		    	
		    	meta.setLore(lore);
		      
			      }
		    meta.setDisplayName(Main.instance.getConfig().getString("Inventarios.Maquinas." + key + ".Nome").replace("&", "§"));
		    item.setItemMeta(meta);
		    
		    i.setItem(Main.instance.getConfig().getInt("Inventarios.Maquinas." + key + ".Slot"), Utils.applyGlow(item));
	    } 
	   	
	}
	
	public static int countFreeSlots(Player p) {
		
		// Starts from the 36 storage slots and subtracts each non-empty stack among them. On newer
		// versions getContents also returns the armour and off-hand slots, after the storage ones.
		int size = 36;
        // copyOf keeps only the first 36 entries and pads with null if there are fewer. Null and
        // AIR both count as free, so an empty inventory returns 36.
        for (ItemStack itemStack : Arrays.copyOf(p.getInventory().getContents(), 36)) {
            
            if (itemStack == null || itemStack.getType() == Material.AIR) continue;
            
            size--;
        }
		return size;
      
	}
      
  
  /**
   * Two decimals with grouping, using the default locale's symbols; in an English locale, 1234.5
   * becomes 1,234.50.
   */
  public static String format(double d) {
	    return new DecimalFormat("#,##0.00").format(d);
	  }
  
}
