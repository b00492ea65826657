/*
 * Drives the plug-in through console lines and checks the printed text: start and stop, help per
 * permission, the shop's slots and prices, buying machines and fuel, give, reload and debug. Each
 * test builds its own Host in a fresh temporary root. Host.run returns only what its own lines
 * printed, so each assertion sees just their effect.
 */
package me.zalrivex.maquinas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import me.zalrivex.maquinas.b.MachineData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start and the /maquinas command with its shops, through the stand-in server's console. */
class CommandsTest {
    @TempDir
    File root;

    @Test
    void startWritesTheDefaultConfigMakesTheIdFolderAndStops() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        assertTrue(host.started);
        assertTrue(new File(host.dataFolder, "config.yml").isFile());
        assertTrue(new File(host.dataFolder, "ID").isDirectory());
        // output() returns everything printed since the console was made, so the start lines are
        // still there.
        assertTrue(host.output().contains("Plugin ativado com sucesso!"));
        assertTrue(host.output().contains("Versao: 1.0 [v1_8_R3]"));
        assertTrue(host.run("stop").contains("Plugin desativado!"));
    }

    @Test
    void helpShowsTheLinesThePlayerMayUse() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        // Extra words after a player's name on a join line are granted as permissions. With none,
        // help shows comprar but neither give nor the credit line.
        String player = host.run("join Alex", "chat Alex /maquinas");
        assertTrue(player.contains("/maquinas comprar"));
        assertFalse(player.contains("/maquinas give"));
        assertFalse(player.contains("Plugin criado por"));
        String reloader = host.run("join Bob maquinas.reload maquinas.debug", "chat Bob /maquinas");
        assertTrue(reloader.contains("/maquinas reload") && reloader.contains("/maquinas debug"));
        assertFalse(reloader.contains("/maquinas give"));
        // Only an op sees give and the credit line. The two named permissions add reload and debug
        // but not give.
        String op = host.run("join Steve op", "chat Steve /maquinas");
        assertTrue(op.contains("/maquinas give") && op.contains("Plugin criado por"));
    }

    @Test
    void shopShowsMenuItemsAtTheirSlotsAndMachinesWithPriceAndDiscount() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        // With maquinas.desconto the iron machine's lore adds a discounted price: 1,000.00 less 15
        // percent is 850.00.
        String shop = host.run("join Alex maquinas.desconto", "chat Alex /maquinas comprar", "inv Alex");
        assertTrue(shop.contains("Loja de Máquinas"));
        assertTrue(shop.contains("0: 1 x IRON_BLOCK '§fMáquina de Ferro' [§7Dropa barras de ferro,  , §7Preço: §2$§f1,000.00,"
                + " §7Com desconto: §2$§f850.00 §7(§a-15%§7)] (glow)"));
        assertTrue(shop.contains("1: 1 x DIAMOND_BLOCK '§bMáquina de Diamante'"));
        assertTrue(shop.contains("22: 1 x COAL '§aLoja de combustivel'"));
        assertTrue(shop.contains("26: 1 x PAPER '§6Atualizar'"));
        String plain = host.run("join Bob", "chat Bob /maquinas comprar", "inv Bob");
        assertTrue(plain.contains("§7Preço: §2$§f1,000.00]"));
        // Each pair replaces text in config.yml. The first gives the iron machine a second lore
        // line, and the second empties the diamond machine's lore, so that lore holds only the
        // blank separator and the price. The subfolder keeps this config apart.
        Host lore = new Host(new File(root, "lore"), "v1_8_R3", "- '&7Dropa barras de ferro'", "- '&7Dropa barras de ferro'\n    - '&7Segunda linha'",
                "Lore:\n    - '&7Dropa diamantes'", "Lore: []");
        String prices = lore.run("join Bob", "chat Bob /maquinas comprar", "inv Bob");
        assertTrue(prices.contains("[§7Dropa barras de ferro, §7Segunda linha,  , §7Preço: §2$§f1,000.00]"));
        assertTrue(prices.contains("'§bMáquina de Diamante' [ , §7Preço: §2$§f5,000.00]"));
    }

    @Test
    void buyingAMachineChecksBalanceAndSpaceAndGivesTheItem() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        // 849 is one short of the 850 discounted price, so the click on slot 0 is refused. One
        // more coin makes exactly 850, which leaves 0 after buying.
        host.run("join Alex maquinas.desconto", "money Alex 849", "chat Alex /maquinas comprar");
        assertTrue(host.run("slot Alex 0").contains("Você não possui saldo suficiente!"));
        assertTrue(host.run("money Alex 1", "chat Alex /maquinas comprar", "slot Alex 0").contains("Máquina comprada!"));
        String bought = host.run("balance Alex", "inv Alex");
        assertTrue(bought.contains("Alex has $0.0"));
        // The bought item's name ends in four pairs of section sign and digit, and its lore keeps
        // only the description, without prices.
        assertTrue(bought.matches("(?s).*0: 1 x IRON_BLOCK '§fMáquina de Ferro (§\\d){4}' \\[§7Dropa barras de ferro\\] \\(glow\\).*"));

        host.run("join Bob", "money Bob 2000", "chat Bob /maquinas comprar", "slot Bob 0");
        assertTrue(host.run("balance Bob").contains("Bob has $1000.0"));
        // 2,240 stone is 35 stacks of 64, enough to fill the slots left free by the machine in
        // slot 0. The next purchase finds no space, and the balance stays at 1,000.
        host.run("get Bob stone 2240", "chat Bob /maquinas comprar");
        assertTrue(host.run("slot Bob 0").contains("Você não possui espaço no inventário!"));
        assertTrue(host.run("balance Bob").contains("Bob has $1000.0"));
        // Bob's own stone, without a display name, clicked while the shop is open.
        assertFalse(host.run("chat Bob /maquinas comprar", "slot Bob 28").contains("Exception"));
    }

    @Test
    void fuelShopOpensFromTheShopSellsFuelAndGoesBack() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        host.run("join Alex", "money Alex 99", "chat Alex /maquinas comprar");
        // Slot 22 of the shop opens the fuel shop, whose slot 4 sells fuel for 100.00, so 99 is
        // not enough.
        assertTrue(host.run("slot Alex 22", "inv Alex").contains("4: 1 x COAL '§eCombustível' [§7Clique com ele em uma máquina, , §7Preço: §2$§f100.00]"));
        assertTrue(host.run("slot Alex 4").contains("Você não possui saldo suficiente!"));
        // buyFuel adds 100, raising the balance to 199; the purchase brings it back to 99.
        assertTrue(host.buyFuel("Alex").contains("Combustível comprado!"));
        assertTrue(host.run("balance Alex", "inv Alex").contains("Alex has $99.0\ncontainer.inventory\n  0: 1 x COAL '§eCombustível'"));
        host.run("chat Alex /maquinas comprar", "slot Alex 22");
        // Slot 0 of the fuel shop returns to the machine shop, and slot 26 of the machine shop
        // reopens it.
        assertTrue(host.run("slot Alex 0").contains("(window opened: §8Loja de Máquinas)"));
        assertTrue(host.run("slot Alex 26").contains("(window opened: §8Loja de Máquinas)"));
    }

    @Test
    void giveChecksPermissionArgumentsPlayerMachineAndSpace() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        host.run("join Alex", "join Steve op");
        // The checks come in this order: permission, argument count, player found, machine name,
        // then room in the target's inventory. Ouro names no configured machine.
        assertTrue(host.run("chat Alex /maquinas give Alex Ferro").contains("Você não tem permissão para isto."));
        assertTrue(host.run("chat Steve /maquinas give Alex").contains("Falta de argumentos"));
        assertTrue(host.run("chat Steve /maquinas give Nobody Ferro").contains("Jogador não encontrado!"));
        assertTrue(host.run("chat Steve /maquinas give Alex Ouro").contains("Máquina não encontrada!"));
        assertTrue(host.run("chat Steve /maquinas give Alex Diamante").contains("[Steve] §8[§eMaquinas§8] §aMáquina enviada!"));
        assertTrue(host.run("inv Alex").contains("0: 1 x DIAMOND_BLOCK '§bMáquina de Diamante"));
        host.run("get Alex stone 2240");
        // Alex already holds the diamond machine, so 2,240 stone fills the rest of the inventory
        // and the give is refused.
        assertTrue(host.run("chat Steve /maquinas give Alex Ferro").contains("O inventário do jogador 'Alex' está cheio!"));
    }

    @Test
    void reloadNeedsPermissionAndReadsTheConfigAgain() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        assertTrue(host.run("join Alex", "chat Alex /maquinas reload").contains("Você não tem permissão para isto."));
        File config = new File(host.dataFolder, "config.yml");
        // Only the shop title changes on disk, so the new title in the reopened shop shows the
        // file was read again.
        Files.write(config.toPath(), host.read("config.yml").replace("Loja de Máquinas", "Loja Nova").getBytes("UTF-8"));
        assertTrue(host.run("console maquinas reload").contains("Configuração recarregada!"));
        assertTrue(host.run("chat Alex /maquinas comprar").contains("(window opened: §8Loja Nova)"));
    }

    @Test
    void debugFreesAStuckMachineSoItCanBeBroken() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        host.steveWithMachine();
        host.buyFuel("Steve");
        // Holding the fuel in slot 0 and clicking the machine starts it, which sets its status to
        // 1.
        host.run("hold Steve 0", "click Steve 10 64 3");
        assertEquals(1, MachineData.getStatus(Host.KEY).intValue());
        host.run("join Alex", "look Alex 10 64 3");
        assertTrue(host.run("chat Alex /maquinas debug").contains("Você não tem permissão para isto."));
        host.run("join Steve maquinas.debug", "look Steve 10 64 3");
        assertTrue(host.run("chat Steve /maquinas debug").contains("Máquina desbugada!"));
        // Debug resets the status to 0, and a machine at status 0 can be broken again.
        assertEquals(0, MachineData.getStatus(Host.KEY).intValue());
        assertTrue(host.run("break Steve 10 64 3").contains("Máquina quebrada com sucesso!"));
        host.run("set 1 64 3 stone", "look Steve 1 64 3");
        assertTrue(host.run("chat Steve /maquinas debug").contains("Este bloco não é uma máquina!"));
    }
}
