/*
 * Drives one running machine as a repeating Bukkit task. Each run finds the config machine whose
 * block ID, drop ID and drop data match the stored type string, drops that item at the block,
 * counts one repeat down and refreshes the hologram. When the count reaches zero, it tells the
 * player the fuel ran out, sets the location's status to 0 and cancels itself.
 */
package me.zalrivex.maquinas;

import me.zalrivex.maquinas.b.MachineData;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class MachineTask extends BukkitRunnable {
	
	MachineTask(MachineListener listener, String data, String location, Block block,
			Player player) {
		this.listener = listener;
		this.data = data;
		this.location = location;
		this.block = block;
		this.player = player;
	}
	
	/**
	 * Field initializers run before the constructor body, so each task reads Configuracao.Repetir
	 * once, when it is created. A value of 0 or less makes the first run stop the machine without
	 * dropping anything.
	 */
	int repeats = Main.instance.getConfig().getInt("Configuracao.Repetir");
	
	final MachineListener listener;
	private final String data;
	private final String location;
	private final Block block;
	private final Player player;
	
	
	@Override
	public void run() {
			if (repeats > 0){
				for (String s : Main.instance.getConfig().getConfigurationSection("Maquinas").getKeys(false)) {
					if(s.equals("Mensagem_Saldo") || s.equals("Mensagem_Comprado")) continue;
					
					
					// The type string is expected as "blockId;dropId:dropData". parts[1] and both
					// halves of item must exist and be numeric, or parsing throws.
					String[] parts = this.data.split(";");
					String[] item = parts[1].split(":");
					
					if (Main.instance.getConfig().getInt("Maquinas." + s + ".ID") == Integer.parseInt(parts[0])) {
				        if (Main.instance.getConfig().getInt("Maquinas." + s + ".ID_Drop") == Integer.parseInt(item[0])) {
				          if (Main.instance.getConfig().getInt("Maquinas." + s + ".Data_Drop") == Integer.parseInt(item[1])) {
				        	  int amount = Main.instance.getConfig().getInt("Maquinas." + s + ".Quantidade_Drop");
				        	  
				        	  if (Main.instance.getConfig().getBoolean("Niveis.Ativar") == true) {
				        		 // With levels on, a Quantidade_Drop of 4 at level 3 drops 12
				        		 // items.
				        		 amount = amount *  MachineData.getLevel(location);
				        	  }
				        	  
				        	  
				      		ItemStack drop = new ItemStack(Material.getMaterial(Integer.parseInt(item[0])), amount);
				      		drop.setDurability(Short.parseShort(item[1]));
				      		
				      		
				            block.getWorld().dropItemNaturally(block.getLocation(), drop);
				            
				            // The count drops once per matching config entry, so two entries that
				            // match the same type use up two repeats in one run.
				            repeats -= 1;
				            Utils.sendHologram(block, location, repeats);
				          }
				        }
				      }
					
					
				}
		
		}
			 if (repeats <= 0) {
			      player.sendMessage(Main.instance.getConfig().getString("Mensagens.Acabou_Combustivel").replace("&", "§").replace("@prefix", Utils.prefix));
			      MachineData.setStatus(location, 0);
			      this.cancel();
			      return;
			    } 
			
		
	}
	
}
