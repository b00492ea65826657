/*
 * Handles the game events for placeable machines, each tracked in MachineData under a
 * "world;x;y;z" key with a type string. Placing an item whose name contains a configured machine
 * name registers the block. Breaking it as its owner removes the record and, when the Silk Touch
 * rule allows, drops a machine item rebuilt from config. Right-clicking an owned machine with an
 * empty hand opens an upgrade window, and the windows map remembers that machine so the click
 * handler can charge the price and raise the level. Right-clicking with the fuel item uses one up,
 * marks the machine running (status 1) and starts a repeating MachineTask; a running machine can
 * be neither broken nor customised.
 */
package me.zalrivex.maquinas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.zalrivex.maquinas.b.MachineData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Each handler reads its settings from the plugin config when the event arrives rather than
 * keeping copies in fields.
 */
public class MachineListener
implements Listener {
    // The machine key of the upgrade window each player opened last, by player name.
    private final Map<String, String> windows = new HashMap<String, String>();

    /**
     * Gives one fuel item when lapis ore is broken, if the Combustivel settings switch this on and
     * the roll passes.
     */
    @EventHandler
    private void onFuelFind(BlockBreakEvent event) {
        Player p = event.getPlayer();
        // nextInt(100) gives 0 to 99 and the test is <, so a chance of 10 passes 10 of the 100
        // values.
        if (Main.instance.getConfig().getBoolean("Combustivel.Achar_Minerando") && event.getBlock().getType() == Material.LAPIS_ORE && !event.isCancelled() && new Random().nextInt(100) < Main.instance.getConfig().getInt("Combustivel.Chance_Achar_Minerando")) {
            p.getInventory().addItem(Utils.createFuel());
            // Configured message texts use & for colour codes, which become §, and @prefix, which
            // becomes Utils.prefix.
            p.sendMessage(Main.instance.getConfig().getString("Mensagens.Achou_Combustivel").replace("&", "§").replace("@prefix", Utils.prefix));
        }
    }

    /**
     * Registers a machine when a named item matching a configured machine is placed; the block
     * itself is placed by the game.
     */
    @EventHandler
    private void onMachinePlace(BlockPlaceEvent event) {
        Player p = event.getPlayer();
        Block b = event.getBlock();
        // Only items with a display name can be machines, so ordinary blocks are placed without
        // any config lookup.
        if (!p.getItemInHand().getItemMeta().hasDisplayName()) {
            return;
        }
        // A placement already cancelled by another handler is not recorded, so no record points at
        // a block that was never set.
        if (event.isCancelled()) {
            return;
        }
        if (Main.instance.getConfig().contains("Maquinas")) {
            for (String maquinas : Main.instance.getConfig().getConfigurationSection("Maquinas").getKeys(false)) {
                // Mensagem_Saldo and Mensagem_Comprado sit in the Maquinas section but are not
                // machines, so they are skipped. The loop does not stop at the first match: each
                // entry whose name is contained in the item's name is handled in turn.
                if (maquinas.equals("Mensagem_Saldo") || maquinas.equals("Mensagem_Comprado") || !p.getItemInHand().getItemMeta().getDisplayName().contains(Main.instance.getConfig().getString("Maquinas." + maquinas + ".Nome").replace("&", "§"))) continue;
                // Stored machine data: "id;dropId:dropData"
                String dat = Main.instance.getConfig().getInt("Maquinas." + maquinas + ".ID") + ";" + Main.instance.getConfig().getInt("Maquinas." + maquinas + ".ID_Drop") + ":" + Main.instance.getConfig().getInt("Maquinas." + maquinas + ".Data_Drop");
                // When MachineData turns the machine down, cancelling the event keeps the block
                // from being placed without a record.
                if (!MachineData.addMachine(p, b.getWorld().getName() + ";" + b.getX() + ";" + b.getY() + ";" + b.getZ(), dat)) {
                    event.setCancelled(true);
                    return;
                }
                p.sendMessage(Main.instance.getConfig().getString("Mensagens.Maquina_Colocada").replace("&", "§").replace("@prefix", Utils.prefix));
            }
        }
    }

    /**
     * Lets only the owner break an idle machine, then removes its record and may drop a machine
     * item in place of the block's normal drops.
     */
    @EventHandler
    private void onMachineBreak(BlockBreakEvent event) {
        Player p = event.getPlayer();
        Block b = event.getBlock();
        // Machine key format "world;x;y;z". Placement and the upgrade window build the same
        // string, so all of these must stay identical.
        String chave = b.getWorld().getName() + ";" + b.getX() + ";" + b.getY() + ";" + b.getZ();
        if (MachineData.hasMachine(chave)) {
            // Owners are stored as UUID strings, so the player's UUID is compared as text; anyone
            // else gets the refusal message and the block stays.
            if (!p.getUniqueId().toString().equals(MachineData.getOwner(chave))) {
                p.sendMessage(Main.instance.getConfig().getString("Mensagens.Maquina_Nao_Quebrada").replace("&", "§").replace("@prefix", Utils.prefix));
                event.setCancelled(true);
                return;
            }
            // Status 1 marks a running machine, which even its owner cannot break until the status
            // changes.
            if (MachineData.getStatus(chave) == 1) {
                event.setCancelled(true);
                p.sendMessage(Main.instance.getConfig().getString("Mensagens.Maquina_Nao_Quebrada").replace("&", "§").replace("@prefix", Utils.prefix));
                return;
            }
            // The type must be read before removeMachine, because the record it comes from is gone
            // afterwards.
            String infos = MachineData.getType(chave);
            MachineData.removeMachine(p, chave);
            // Cancelling and then setting the block to air removes it without the game's own
            // drops, so the only drop is the machine item built below.
            event.setCancelled(true);
            b.setType(Material.AIR);
            p.sendMessage(Main.instance.getConfig().getString("Mensagens.Maquina_Quebrada").replace("&", "§").replace("@prefix", Utils.prefix));
            // With the Silk Touch rule off, the item drops whatever tool is used; with it on, the
            // branch below needs Silk Touch on the held item.
            if (!Main.instance.getConfig().getBoolean("Configuracao.Dropar_Apenas_Com_Silk_Touch")) {
                for (String item : Main.instance.getConfig().getConfigurationSection("Maquinas").getKeys(false)) {
                    if (item.equals("Mensagem_Saldo") || item.equals("Mensagem_Comprado")) continue;
                    // Example: a type of "1;264:0" splits into info {"1", "264:0"} and info2
                    // {"264", "0"}. A config entry matches only when its ID, ID_Drop and Data_Drop
                    // all equal these three numbers.
                    String[] info = infos.split(";");
                    String[] info2 = info[1].split(":");
                    if (Main.instance.getConfig().getInt("Maquinas." + item + ".ID") != Integer.parseInt(info[0]) || Main.instance.getConfig().getInt("Maquinas." + item + ".ID_Drop") != Integer.parseInt(info2[0]) || Main.instance.getConfig().getInt("Maquinas." + item + ".Data_Drop") != Integer.parseInt(info2[1])) continue;
                    ItemStack item2 = new ItemStack(Material.getMaterial(Main.instance.getConfig().getInt("Maquinas." + item + ".ID")));
                    if (Main.instance.getConfig().getString("Maquinas." + item + ".Data") != "null") {
                        item2.setDurability((short)Main.instance.getConfig().getInt("Maquinas." + item + ".Data"));
                    }
                    ItemMeta meta = item2.getItemMeta();
                    List<String> lore = new ArrayList<String>();
                    // Each lore line has & turned into §; when the configured list is empty,
                    // setLore is never called and the item keeps its default lore.
                    for (String line : Main.instance.getConfig().getStringList("Maquinas." + item + ".Lore")) {
                        lore.add(line.replace("&", "§"));
                        meta.setLore(lore);
                    }
                    if (Main.instance.getConfig().getBoolean("Configuracao.NO_Stack_Maquinas")) {
                        // With NO_Stack_Maquinas set, the value of Utils.randomColorCode() is appended
                        // after a space. The contains check at placement still recognises the
                        // name.
                        meta.setDisplayName(Main.instance.getConfig().getString("Maquinas." + item + ".Nome").replace("&", "§") + " " + Utils.randomColorCode());
                    } else {
                        meta.setDisplayName(Main.instance.getConfig().getString("Maquinas." + item + ".Nome").replace("&", "§"));
                    }
                    item2.setItemMeta(meta);
                    p.getWorld().dropItemNaturally(b.getLocation(), Utils.applyGlow(item2));
                }
                return;
            }
            // Without Silk Touch in this mode, the record and the block are already gone, so the
            // machine is lost and no item drops.
            if (p.getItemInHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
                for (String item : Main.instance.getConfig().getConfigurationSection("Maquinas").getKeys(false)) {
                    if (item.equals("Mensagem_Saldo") || item.equals("Mensagem_Comprado")) continue;
                    String[] info = infos.split(";");
                    String[] info2 = info[1].split(":");
                    if (Main.instance.getConfig().getInt("Maquinas." + item + ".ID") != Integer.parseInt(info[0]) || Main.instance.getConfig().getInt("Maquinas." + item + ".ID_Drop") != Integer.parseInt(info2[0]) || Main.instance.getConfig().getInt("Maquinas." + item + ".Data_Drop") != Integer.parseInt(info2[1])) continue;
                    ItemStack item2 = new ItemStack(Material.getMaterial(Main.instance.getConfig().getInt("Maquinas." + item + ".ID")));
                    if (Main.instance.getConfig().getString("Maquinas." + item + ".Data") != "null") {
                        item2.setDurability((short)Main.instance.getConfig().getInt("Maquinas." + item + ".Data"));
                    }
                    ItemMeta meta = item2.getItemMeta();
                    List<String> lore = new ArrayList<String>();
                    for (String line : Main.instance.getConfig().getStringList("Maquinas." + item + ".Lore")) {
                        lore.add(line.replace("&", "§"));
                        meta.setLore(lore);
                    }
                    if (Main.instance.getConfig().getBoolean("Configuracao.NO_Stack_Maquinas")) {
                        meta.setDisplayName(Main.instance.getConfig().getString("Maquinas." + item + ".Nome").replace("&", "§") + " " + Utils.randomColorCode());
                    } else {
                        meta.setDisplayName(Main.instance.getConfig().getString("Maquinas." + item + ".Nome").replace("&", "§"));
                    }
                    item2.setItemMeta(meta);
                    p.getWorld().dropItemNaturally(b.getLocation(), Utils.applyGlow(item2));
                }
                return;
            }
        }
    }

    /**
     * A right-click on a block either opens the upgrade window (empty hand) or starts the machine
     * (fuel item in hand).
     */
    @EventHandler
    private void onPlayerInteract(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        Block b = event.getClickedBlock();
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            String aki = b.getWorld().getName() + ";" + b.getX() + ";" + b.getY() + ";" + b.getZ();
            // All four must hold: empty hand, levels switched on, a machine at this block and the
            // clicking player as its owner; otherwise the click passes on to the game.
            if ((p.getItemInHand() == null || p.getItemInHand().getType() == Material.AIR) && Main.instance.getConfig().getBoolean("Niveis.Ativar") && MachineData.hasMachine(aki) && p.getUniqueId().toString().equals(MachineData.getOwner(aki))) {
                if (MachineData.getStatus(aki).equals(1)) {
                    p.sendMessage(Utils.prefix + " §cVocê não pode customizar a máquina enquanto ela estiver funcionando!");
                    return;
                }
                event.setCancelled(true);
                // A title holds at most 32 characters, so a long key is cut short in it. The click
                // handler knows the window by "Máquina [" and takes the key from windows.
                String title = "Máquina [" + aki + "]";
                // 27 slots make three rows of nine, so slots 11, 13 and 15 are the third, fifth
                // and seventh places of the middle row.
                Inventory inv = Bukkit.createInventory(p, 27, title.length() > 32 ? title.substring(0, 32) : title);
                // Keyed by player name and overwritten on each opening, so the entry always holds
                // the last machine that player opened.
                windows.put(p.getName(), aki);
                List<String> lore = new ArrayList<String>();
                String infos = MachineData.getType(aki);
                String[] str = infos.split(";");
                String[] str2 = str[1].split(":");
                // The info item shows the drop material, taken from the part of the type after
                // ";"; a data part of "null" leaves the durability unchanged.
                ItemStack drop = new ItemStack(Material.getMaterial(Integer.parseInt(str2[0])));
                if (!str2[1].equals("null")) {
                    drop.setDurability(Short.parseShort(str2[1]));
                }
                ItemStack cancel = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
                ItemMeta cancelmota = cancel.getItemMeta();
                cancelmota.setDisplayName("§cCancelar");
                lore.add("§7Clique para cancelar a ação!");
                cancelmota.setLore(lore);
                cancel.setItemMeta(cancelmota);
                inv.setItem(11, cancel);
                ItemStack itemstack = new ItemStack(Material.DISPENSER);
                ItemMeta itemmeta = itemstack.getItemMeta();
                itemmeta.setDisplayName("§eInformações da Máquina");
                lore.clear();
                lore.add("§7Nível atual: §8" + MachineData.getLevel(aki));
                // Level 5 is the top: level 4 shows 5 as the next level, and level 5 shows the
                // maximum-level text.
                if (MachineData.getLevel(aki) < 5) {
                    lore.add("§7Próximo Nível: §f" + (MachineData.getLevel(aki) + 1));
                } else {
                    lore.add("§7Próximo Nível: §cNível máximo atingido");
                }
                lore.add("§7Material Dropado: §e" + drop.getType().name());
                lore.add("");
                lore.add("§7Preço para evoluir: §2$§a" + Utils.format(Main.instance.getConfig().getDouble("Niveis.Preco_Evoluir")));
                itemmeta.setLore(lore);
                itemstack.setItemMeta(itemmeta);
                inv.setItem(13, itemstack);
                // Below level 5 the upgrade button is named "§aEvoluir Máquina"; at level 5 it is
                // named "§7Evoluir Máquina", which the click handler does not match, so the window
                // cannot raise a machine past 5.
                if (MachineData.getLevel(aki) < 5) {
                    ItemStack evoluir = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
                    ItemMeta evoluirmota = evoluir.getItemMeta();
                    evoluirmota.setDisplayName("§aEvoluir Máquina");
                    lore.clear();
                    lore.add("§7Clique para concluir a ação!");
                    evoluirmota.setLore(lore);
                    evoluir.setItemMeta(evoluirmota);
                    inv.setItem(15, evoluir);
                } else {
                    ItemStack evoluir2 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)7);
                    ItemMeta evoluirmota2 = evoluir2.getItemMeta();
                    evoluirmota2.setDisplayName("§7Evoluir Máquina");
                    lore.clear();
                    lore.add("§cERROR: §7Sua máquina está no nível máximo!");
                    evoluirmota2.setLore(lore);
                    evoluir2.setItemMeta(evoluirmota2);
                    inv.setItem(15, evoluir2);
                }
                p.openInventory(inv);
            }
            // Only a named item can be fuel, so an empty hand that opened the window above does
            // not enter this branch.
            if (p.getItemInHand().hasItemMeta() && p.getItemInHand().getItemMeta().hasDisplayName()) {
                if (p.getItemInHand().getItemMeta().getDisplayName().equals(Main.instance.getConfig().getString("Combustivel.Nome").replace("&", "§")) && MachineData.hasMachine(aki) && p.getUniqueId().toString().equals(MachineData.getOwner(aki))) {
                    if (MachineData.getStatus(aki).equals(1)) {
                        p.sendMessage(Main.instance.getConfig().getString("Mensagens.Com_Combustivel").replace("&", "§").replace("@prefix", Utils.prefix));
                        return;
                    }
                    // Uses up exactly one fuel item: a stack of 3 drops to 2, and a single item
                    // clears the hand.
                    if (p.getItemInHand().getAmount() > 1) {
                        p.getItemInHand().setAmount(p.getItemInHand().getAmount() - 1);
                        p.updateInventory();
                    } else {
                        p.setItemInHand(null);
                    }
                    event.setCancelled(true);
                    String info = MachineData.getType(aki);
                    // The machine is marked running before the task starts, so a second insertion
                    // is refused by the status check above.
                    MachineData.setStatus(aki, 1);
                    Utils.sendHologram(b, aki, -1);
                    // Delay is in seconds and the scheduler counts ticks, 20 per second, so a
                    // Delay of 5 gives 100 ticks before the first run and between runs.
                    new MachineTask(this, info, aki, b, p).runTaskTimer(Main.instance, Main.instance.getConfig().getInt("Configuracao.Delay") * 20, Main.instance.getConfig().getInt("Configuracao.Delay") * 20);
                }
            }
        }
    }

    /**
     * Handles clicks in the upgrade window; the machine is found through the windows map, not
     * through the window title.
     */
    @EventHandler
    private void onInventoryClick(InventoryClickEvent e) {
        // Clicks on empty slots or on items without meta are ignored before the title check.
        if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null) {
            return;
        }
        Inventory inv = e.getInventory();
        Player p = (Player)e.getWhoClicked();
        // Any inventory whose title contains "Máquina [" counts as the upgrade window; cancelling
        // the click keeps the buttons from being taken out.
        if (inv.getTitle().contains("Máquina [")) {
            String aki = windows.get(p.getName());
            e.setCancelled(true);
            // The cancel button only closes the window; nothing changes.
            if ("§cCancelar".equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
                p.closeInventory();
            }
            if ("§aEvoluir Máquina".equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
                p.closeInventory();
                // Example: with a price of 1000 and a balance of 999.5, the player gets the
                // message and neither the money nor the level changes.
                if (Main.economy.getBalance(p.getName()) < Main.instance.getConfig().getDouble("Niveis.Preco_Evoluir")) {
                    p.sendMessage(Utils.prefix + " §cVocê não possui saldo suficiente!");
                    return;
                }
                Main.economy.withdrawPlayer(p.getName(), Main.instance.getConfig().getDouble("Niveis.Preco_Evoluir"));
                // The level goes up by one, for example 3 to 4; the window was already closed, so
                // the new level shows the next time it is opened.
                MachineData.setLevel(aki, MachineData.getLevel(aki) + 1);
                p.sendMessage(Main.instance.getConfig().getString("Niveis.Mensagem_Sucesso").replace("&", "§").replace("@prefix", Utils.prefix));
            }
        }
    }
}
