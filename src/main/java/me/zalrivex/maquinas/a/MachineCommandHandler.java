/*
 * Handles the /maquinas command and the clicks inside the two shop menus it opens. The comprar
 * subcommand builds the machine shop, and clicks in any inventory whose title equals the
 * configured machine-shop title are cancelled and matched against configured machine names to
 * charge the economy and hand over a machine item. A fuel button in that shop opens a second menu,
 * recognised the same way by its configured title, where fuel is bought. Menus are known only by
 * title text, so command and listener must read the same config keys. The give subcommand builds
 * the same machine item without charging, and debug resets the stored status of a placed machine.
 */
package me.zalrivex.maquinas.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.zalrivex.maquinas.Main;
import me.zalrivex.maquinas.b.MachineData;
import me.zalrivex.maquinas.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MachineCommandHandler implements CommandExecutor, Listener {

	@EventHandler
	private void onInventoryClick(InventoryClickEvent event) {
		// Clicks on empty slots or on items without meta stop here, so every later getDisplayName
		// call has a meta to read.
		if ((event.getCurrentItem() == null) || (event.getCurrentItem().getItemMeta() == null)) {
			return;
		}
		final Inventory inventory = event.getInventory();
		final Player player = (Player) event.getWhoClicked();
		if (inventory.getTitle().equals(Main.instance.getConfig().getString("Inventarios.Maquinas.Titulo").replace("&",
				"§"))) {
			// Cancelling keeps display items from being taken, and it also covers clicks in the
			// player's own inventory while the shop is open.
			event.setCancelled(true);
			// This fixed name is compared ignoring case, while the refresh name below must match
			// exactly.
			if ("§aLoja de combustivel".equalsIgnoreCase(event.getCurrentItem().getItemMeta().getDisplayName())) {
				MachineCommandHandler.openFuelShop(player);
			}
			// Refreshing re-runs the command as the player, which rebuilds the machine shop from the
			// current config.
			if ("§6Atualizar".equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
				player.closeInventory();
				player.chat("/maquinas comprar");
			}
			// Only the shop's own slots sell; the player's inventory lies past them.
			if (event.getRawSlot() >= inventory.getSize()) {
				return;
			}
			// The loop does not stop at a match, so every configured key whose Nome equals the
			// clicked name is charged and given once.
			for (final String key : Main.instance.getConfig().getConfigurationSection("Maquinas").getKeys(false)) {
				// Mensagem_Saldo e Mensagem_Comprado são mensagens, não máquinas
				if (key.equals("Mensagem_Saldo") || key.equals("Mensagem_Comprado")) {
					continue;
				}
				if (Main.instance.getConfig().getString("Maquinas." + key + ".Nome").replace("&", "§")
						.equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
					// Verificar se o dinheiro do player é menor que o preço
					if (player.hasPermission("maquinas.desconto")
							&& Main.instance.getConfig().getBoolean("Desconto.Ativar")) {
						// Both factors are ints, so the discount is computed in integer arithmetic
						// before it becomes a double: price 999 with Desconto 15 gives 14985 / 100
						// = 149, so the player pays 850.
						double calDesconto = Main.instance.getConfig().getInt("Maquinas." + key + ".Preco_Maquina")
								* Main.instance.getConfig().getInt("Desconto.Desconto") / 100;
						int preco = Main.instance.getConfig().getInt("Maquinas." + key + ".Preco_Maquina")
								- (int) calDesconto;
						// This only checks the balance; nothing is withdrawn until the free-slot
						// check has also passed.
						if (Main.economy.getBalance(player.getName()) < preco) {
							player.sendMessage(Main.instance.getConfig().getString("Maquinas.Mensagem_Saldo")
									.replace("&", "§").replace("@prefix", Utils.prefix));
							player.closeInventory();
							return;
						}
					} else if (Main.economy.getBalance(player.getName()) < Main.instance.getConfig()
							.getInt("Maquinas." + key + ".Preco_Maquina")) {
						player.sendMessage(Main.instance.getConfig().getString("Maquinas.Mensagem_Saldo").replace("&", "§")
								.replace("@prefix", Utils.prefix));
						player.closeInventory();
						return;
					}
					// verificar se tem espaço no inventário
					if (Utils.countFreeSlots(player) < 1) {
						player.sendMessage(Main.instance.getConfig().getString("Mensagens.Espaco_Insuficiente")
								.replace("&", "§").replace("@prefix", Utils.prefix));
						player.closeInventory();
						return;
					}
					// The price is recomputed here with the same formula as the balance check, so
					// the amount withdrawn equals the amount that was checked.
					if (player.hasPermission("maquinas.desconto")
							&& Main.instance.getConfig().getBoolean("Desconto.Ativar")) {
						double calDesconto = Main.instance.getConfig().getInt("Maquinas." + key + ".Preco_Maquina")
								* Main.instance.getConfig().getInt("Desconto.Desconto") / 100;
						int preco = Main.instance.getConfig().getInt("Maquinas." + key + ".Preco_Maquina")
								- (int) calDesconto;
						Main.economy.withdrawPlayer(player.getName(), preco);
						player.sendMessage(Main.instance.getConfig().getString("Maquinas.Mensagem_Comprado")
								.replace("&", "§").replace("@prefix", Utils.prefix));
					} else {
						Main.economy.withdrawPlayer(player.getName(),
								Main.instance.getConfig().getInt("Maquinas." + key + ".Preco_Maquina"));
						player.sendMessage(Main.instance.getConfig().getString("Maquinas.Mensagem_Comprado")
								.replace("&", "§").replace("@prefix", Utils.prefix));
					}
					// The menu is closed before the item is built and added, so the machine lands
					// in a closed inventory view.
					player.closeInventory();

					// The item type comes from the numeric ID under the machine key, and the same
					// recipe is repeated in the give subcommand.
					final ItemStack item = new ItemStack(
							Material.getMaterial(Main.instance.getConfig().getInt("Maquinas." + key + ".ID")));
					final ItemMeta meta = item.getItemMeta();
					// With NO_Stack_Maquinas set, the value of Utils.randomColorCode() is appended after
					// a space. Items whose display names differ do not stack in Bukkit.
					if (Main.instance.getConfig().getBoolean("Configuracao.NO_Stack_Maquinas")) {
						meta.setDisplayName(
								Main.instance.getConfig().getString("Maquinas." + key + ".Nome").replace("&", "§") + " "
										+ Utils.randomColorCode());
					} else {
						meta.setDisplayName(
								Main.instance.getConfig().getString("Maquinas." + key + ".Nome").replace("&", "§"));
					}
					// setLore is called on each pass, so after the loop the meta holds all
					// translated lines; with an empty Lore list it is never called.
					final List<String> lore = new ArrayList<String>();
					for (final String lineLore : Main.instance.getConfig().getStringList("Maquinas." + key + ".Lore")) {
						lore.add(lineLore.replace("&", "§"));
						meta.setLore(lore);
					}
					item.setItemMeta(meta);
					// The item passes through Utils.applyGlow, and its return value is what ends
					// up in the inventory.
					player.getInventory().addItem(Utils.applyGlow(item));
				}
			}
		}
		// This is a separate title check, not an else branch, so it runs after the machine-shop
		// block and is skipped only when that block returned early.
		if (inventory.getTitle()
				.equals(Main.instance.getConfig().getString("Inventarios.Combustivel.Titulo").replace("&", "§"))) {
			event.setCancelled(true);
			// Going back closes the fuel menu and re-runs the command as the player, which opens a
			// freshly built machine shop.
			if ("§cVoltar".equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
				player.closeInventory();
				player.chat("/maquinas comprar");
			}
			if (event.getRawSlot() >= inventory.getSize()) {
				return;
			}
			// Fuel is matched ignoring case against the configured fuel name, the same name
			// openFuelShop puts on the item.
			if (Main.instance.getConfig().getString("Combustivel.Nome").replace("&", "§")
					.equalsIgnoreCase(event.getCurrentItem().getItemMeta().getDisplayName())) {
				// Fuel has no discount path; the balance is compared with Combustivel.Preco as it
				// stands.
				if (Main.economy.getBalance(player.getName()) < Main.instance.getConfig().getInt("Combustivel.Preco")) {
					player.sendMessage(Main.instance.getConfig().getString("Combustivel.Mensagem_Saldo").replace("&", "§")
							.replace("@prefix", Utils.prefix));
					player.closeInventory();
					return;
				}
				if (Utils.countFreeSlots(player) < 1) {
					player.sendMessage(Main.instance.getConfig().getString("Mensagens.Espaco_Insuficiente")
							.replace("&", "§").replace("@prefix", Utils.prefix));
					player.closeInventory();
					return;
				}
				Main.economy.withdrawPlayer(player.getName(), Main.instance.getConfig().getInt("Combustivel.Preco"));
				player.sendMessage(Main.instance.getConfig().getString("Combustivel.Mensagem_Comprado").replace("&", "§")
						.replace("@prefix", Utils.prefix));
				player.closeInventory();
				// The fuel item the player gets comes from Utils.createFuel, not from the display
				// item shown in the menu.
				player.getInventory().addItem(Utils.createFuel());
			}

		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("maquinas")) {
			// With no arguments a help list is shown, with each admin line only for senders
			// holding the matching permission.
			if (args.length == 0) {
				sender.sendMessage(Utils.prefix + " §aPrincipais comandos:");
				sender.sendMessage(" §a/maquinas comprar | Mostra a loja de maquinas");
				if (sender.hasPermission("maquinas.give")) {
					sender.sendMessage(" §a/maquinas give <JOGADOR> <TIPO> | Envia uma maquina para um jogador");
				}
				if (sender.hasPermission("maquinas.reload")) {
					sender.sendMessage(" §a/maquinas reload | Recarrega as configurações");
				}
				if (sender.hasPermission("maquinas.debug")) {
					sender.sendMessage(" §a/maquinas debug | Desbuga uma máquina");
				}
				if (sender.isOp()) {
					sender.sendMessage("§aPlugin criado por Fulano(Autor).");
				}
				return true;
			}
			if (args[0].equalsIgnoreCase("comprar")) {
				// Senders that are not players get no reply, since the menu needs a player to open
				// in.
				if (!(sender instanceof Player)) {
					return true;
				}
				final Player player = (Player) sender;
				// The title given here is the text the click listener compares against, and Bukkit
				// requires the configured size to be a multiple of nine.
				final Inventory inventory = Bukkit.createInventory(player,
						Main.instance.getConfig().getInt("Inventarios.Maquinas.Tamanho"),
						Main.instance.getConfig().getString("Inventarios.Maquinas.Titulo").replace("&", "§"));
				Utils.fillMachineMenu(inventory);
				Utils.addMachinesToInventory(player, inventory);
				player.openInventory(inventory);
				return true;
			}
			if (args[0].equalsIgnoreCase("give")) {
				if (!sender.hasPermission("maquinas.give")) {
					sender.sendMessage(Utils.prefix + " §cVocê não tem permissão para isto.");
					return true;
				}
				// Exactly three arguments are needed: the subcommand, the player name and the
				// machine key.
				if (args.length != 3) {
					sender.sendMessage(
							Utils.prefix + " §cFalta de argumentos, utilize: /maquinas give <JOGADOR> <ID>!");
					return true;
				}
				// Bukkit.getPlayer finds only online players, so offline targets are reported as
				// not found.
				final Player player = Bukkit.getPlayer(args[1]);
				if (player == null) {
					sender.sendMessage(Utils.prefix + " §cJogador não encontrado!");
					return true;
				}
				final String key = args[2];
				if (!Main.instance.getConfig().contains("Maquinas." + key)) {
					sender.sendMessage(Utils.prefix + " §cMáquina não encontrada!");
					return true;
				}
				// Giving checks only for a free slot; no money is taken from anyone.
				if (Utils.countFreeSlots(player) < 1) {
					sender.sendMessage(
							Utils.prefix + " §cO inventário do jogador '" + player.getName() + "' está cheio!");
					return true;
				}
				// The item is built the same way as a purchased one, random suffix and glow
				// included, so given and bought machines look alike.
				final ItemStack item = new ItemStack(
						Material.getMaterial(Main.instance.getConfig().getInt("Maquinas." + key + ".ID")));
				final ItemMeta meta = item.getItemMeta();
				if (Main.instance.getConfig().getBoolean("Configuracao.NO_Stack_Maquinas")) {
					meta.setDisplayName(
							Main.instance.getConfig().getString("Maquinas." + key + ".Nome").replace("&", "§") + " "
									+ Utils.randomColorCode());
				} else {
					meta.setDisplayName(
							Main.instance.getConfig().getString("Maquinas." + key + ".Nome").replace("&", "§"));
				}
				final List<String> lore = new ArrayList<String>();
				for (final String lineLore : Main.instance.getConfig().getStringList("Maquinas." + key + ".Lore")) {
					lore.add(lineLore.replace("&", "§"));
					meta.setLore(lore);
				}
				item.setItemMeta(meta);
				player.getInventory().addItem(Utils.applyGlow(item));
				sender.sendMessage(Utils.prefix + " §aMáquina enviada!");
				return true;
			}
			if (args[0].equalsIgnoreCase("reload")) {
				if (!sender.hasPermission("maquinas.reload")) {
					sender.sendMessage(Utils.prefix + " §cVocê não tem permissão para isto.");
					return true;
				}
				// Since every menu and click reads the config on use, reloaded values apply to the
				// next command or click without reopening anything else.
				Main.instance.reloadConfig();
				sender.sendMessage(Utils.prefix + " §aConfiguração recarregada!");
				return true;
			}
			if (args[0].equalsIgnoreCase("debug")) {
				if (!(sender instanceof Player)) {
					return true;
				}
				final Player player = (Player) sender;
				if (!player.hasPermission("maquinas.debug")) {
					player.sendMessage(Utils.prefix + " §cVocê não tem permissão para isto.");
					return true;
				}
				// A null set means only air is looked through, up to 100 blocks away.
				final Block block = player.getTargetBlock((Set<Material>) null, 100);
				// The key is world;x;y;z with whole block coordinates, as placement builds it, for
				// example "world;10;64;-3".
				final String localizacao = block.getWorld().getName() + ";" + block.getX()
						+ ";" + block.getY() + ";" + block.getZ();
				// When nothing solid is in range the target comes back as air, which is reported
				// as not looking at a block.
				if (block == null || block.getType() == Material.AIR) {
					player.sendMessage(Utils.prefix + " §cVocê precisa estar olhando para um bloco!");
					return true;
				}
				if (!MachineData.hasMachine(localizacao)) {
					player.sendMessage(Utils.prefix + " §cEste bloco não é uma máquina!");
					return true;
				}
				// The stored status for this location is set to 0 through MachineData.
				MachineData.setStatus(localizacao, 0);
				player.sendMessage(Utils.prefix + " §aMáquina desbugada!");
				return true;
			}

		}
		return false;
	}

	/**
	 * Builds the fuel menu with a back arrow in slot 0 and the fuel item in the configured slot;
	 * if that slot is 0, the fuel item replaces the arrow.
	 */
	private static void openFuelShop(Player player) {
		final Inventory inventory = Bukkit.createInventory(player,
				Main.instance.getConfig().getInt("Inventarios.Combustivel.Tamanho"),
				Main.instance.getConfig().getString("Inventarios.Combustivel.Titulo").replace("&", "§"));
		final ItemStack item = new ItemStack(Material.ARROW);
		final ItemMeta meta = item.getItemMeta();
		meta.setDisplayName("§cVoltar");
		final List<String> lore = new ArrayList<String>();
		lore.add("§7Clique para voltar à loja de máquinas");
		meta.setLore(lore);
		item.setItemMeta(meta);
		inventory.setItem(0, Utils.applyGlow(item));

		final ItemStack fuel = new ItemStack(Material.getMaterial(Main.instance.getConfig().getInt("Combustivel.ID")));
		final ItemMeta fuelMeta = fuel.getItemMeta();
		fuelMeta.setDisplayName(Main.instance.getConfig().getString("Combustivel.Nome").replace("&", "§"));

		// The same lore list is cleared and refilled for the fuel item after the arrow's meta has
		// been set from it.
		lore.clear();
		for (final String lineLore : Main.instance.getConfig().getStringList("Combustivel.Lore")) {
			lore.add(lineLore.replace("&", "§"));
		}
		lore.add("");
		// The shown price reads the same Combustivel.Preco key that the click handler charges,
		// formatted by Utils.format.
		lore.add("§7Preço: §2$§f" + Utils.format(Main.instance.getConfig().getInt("Combustivel.Preco")));
		fuelMeta.setLore(lore);
		fuel.setItemMeta(fuelMeta);
		inventory.setItem(Main.instance.getConfig().getInt("Inventarios.Combustivel.Slot_Combustivel"),
				Utils.applyGlow(fuel));
		player.openInventory(inventory);
	}

}
