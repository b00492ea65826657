/*
 * Places, fuels, upgrades and breaks machines through Host, then checks the printed output, the
 * fields in MachineData and the owner's file under ID. Most tests start from
 * Host.steveWithMachine's iron machine at Host.KEY and buy fuel with Host.buyFuel. Wait lines
 * advance the server so that drops, hologram removal and the end of fuel can be seen. Config
 * replacements switch silk-touch drops, the lapis chance and item glow.
 */
package me.zalrivex.maquinas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.UUID;

import me.zalrivex.maquinas.b.MachineData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Machines in the world: placing, fuel, drops, holograms, upgrades, breaking and fuel from lapis. */
class MachinesTest {
    /**
     * Steve's name-based offline UUID, used as the owner field and as the name of his file under
     * ID.
     */
    static final String STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes()).toString();

    @TempDir
    File root;

    @Test
    void placingStoresTheMachineForItsOwner() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        assertTrue(host.steveWithMachine().contains("Máquina colocada com sucesso!"));
        String file = host.read("ID/" + STEVE + ".yml");
        // The entry is keyed by world;x;y;z and starts at status 0 and level 1.
        assertTrue(file.contains(Host.KEY + ":\n  Owner: " + STEVE + "\n  Status: 0\n  Tipo: 42;265:0\n  Nivel: 1"));
        assertTrue(host.run("inv Steve").endsWith("container.inventory\n"));
    }

    @Test
    void fuelRunsTheMachineForRepetirDropsWithHolograms() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        host.steveWithMachine();
        host.buyFuel("Steve");
        host.buyFuel("Steve");
        // Two purchases give two fuel items; one click spends one, leaving one in slot 0.
        String fuelled = host.run("hold Steve 0", "click Steve 10 64 3", "inv Steve");
        assertTrue(fuelled.contains("0: 1 x COAL '§eCombustível'"));
        assertTrue(fuelled.contains("[Steve] packet v1_8_R3 PacketPlayOutSpawnEntityLiving #"));
        assertTrue(fuelled.contains("'§fMáquina de IRON_INGOT' at 10.2, 63.8, 3.0 invisible\n"));
        assertTrue(fuelled.contains("'§fNivel: §a1' at 10.2, 63.55, 3.0"));
        assertEquals(1, MachineData.getStatus(Host.KEY).intValue());
        assertTrue(host.run("click Steve 10 64 3").contains("Esta máquina já está funcionando!"));
        // Four wait steps remove the hologram. The fifth brings the first drop, 8 ingots at level
        // 1, and a new hologram reading 2 drops left.
        assertTrue(host.run("wait 4").contains("PacketPlayOutEntityDestroy"));
        String first = host.run("wait 1");
        assertTrue(first.contains("[drop] 8 x IRON_INGOT at world 10.0, 64.0, 3.0"));
        assertTrue(first.contains("'§fDrops restantes: §c2'"));
        // Ten more steps bring the other two drops, five steps apart. One fuel therefore gives
        // three drops before the machine stops and its status returns to 0.
        String rest = host.run("wait 10");
        assertEquals(2, rest.split("\\[drop\\] 8 x IRON_INGOT").length - 1);
        assertTrue(rest.endsWith("O combustível da sua máquina acabou!\n"));
        assertEquals(0, MachineData.getStatus(Host.KEY).intValue());
        assertFalse(host.run("wait 20").contains("[drop]"));
    }

    @Test
    void upgradeWindowRaisesTheLevelUpToFive() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        host.steveWithMachine();
        String window = host.run("click Steve 10 64 3", "inv Steve");
        // Clicking a stopped machine with an empty hand opens its window, titled with the key.
        // Slot 11 cancels and slot 15 upgrades.
        assertTrue(window.contains("Máquina [world;10;64;3]\n  11: 1 x STAINED_GLASS_PANE:14 '§cCancelar'"));
        assertTrue(window.contains("§7Nível atual: §81, §7Próximo Nível: §f2, §7Material Dropado: §eIRON_INGOT"));
        assertTrue(host.run("slot Steve 15").contains("Você não possui saldo suficiente!"));
        assertEquals(1, MachineData.getLevel(Host.KEY).intValue());
        // 2,000 pays exactly for the four upgrades from level 1 to 5, since the balance ends at 0.
        host.run("money Steve 2000");
        for (int level = 2; level <= 5; level++) {
            assertTrue(host.run("click Steve 10 64 3", "slot Steve 15").contains("Máquina evoluída com sucesso!"));
            assertEquals(level, MachineData.getLevel(Host.KEY).intValue());
        }
        assertTrue(host.run("balance Steve").contains("Steve has $0.0"));
        String last = host.run("click Steve 10 64 3", "inv Steve", "slot Steve 15");
        // At level 5, slot 15 becomes another pane carrying the max-level error, and clicking it
        // upgrades nothing.
        assertTrue(last.contains("15: 1 x STAINED_GLASS_PANE:7 '§7Evoluir Máquina' [§cERROR: §7Sua máquina está no nível máximo!]"));
        assertFalse(last.contains("evoluída"));
        assertTrue(host.run("slot Steve 11").contains("(window closed: Máquina [world;10;64;3])"));
        // A key too long for a whole title of 32 characters.
        host.run("console maquinas give Steve Ferro", "place Steve -10000 100 -10000", "money Steve 500");
        // For this key the title would be 9 + 23 + 1 = 33 characters, yet the upgrade still works
        // and is saved under the full key.
        assertTrue(host.run("click Steve -10000 100 -10000", "slot Steve 15").contains("Máquina evoluída com sucesso!"));
        assertEquals(2, MachineData.getLevel("world;-10000;100;-10000").intValue());
    }

    @Test
    void dropsGrowWithTheLevelAndTheWindowIsRefusedWhileRunning() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        host.steveWithMachine();
        // Upgrading to level 2 before fuelling doubles each drop from 8 to 16 ingots.
        host.run("money Steve 500", "click Steve 10 64 3", "slot Steve 15");
        host.buyFuel("Steve");
        // Switching to slot 1 leaves the hand without fuel, so the next click asks for the window.
        // That request is refused while the machine runs.
        host.run("hold Steve 0", "click Steve 10 64 3", "hold Steve 1");
        assertTrue(host.run("click Steve 10 64 3").contains("Você não pode customizar a máquina enquanto ela estiver funcionando!"));
        assertTrue(host.run("wait 5").contains("[drop] 16 x IRON_INGOT"));
    }

    @Test
    void onlyTheOwnerBreaksAMachineAndNeverWhileItRuns() throws Exception {
        Host host = new Host(root, "v1_8_R3");
        host.steveWithMachine();
        host.run("join Alex");
        // Alex is not the owner, and Steve's own running machine is refused as well; the stored
        // machine stays.
        assertTrue(host.run("break Alex 10 64 3").contains("Você não pode quebrar esta máquina!"));
        host.buyFuel("Steve");
        host.run("hold Steve 0", "click Steve 10 64 3");
        assertTrue(host.run("break Steve 10 64 3").contains("Você não pode quebrar esta máquina!"));
        assertTrue(MachineData.hasMachine(Host.KEY));
        // Fifteen steps use up the single fuel, three drops at five steps each, after which the
        // machine can be broken.
        host.run("wait 15");
        String broken = host.run("break Steve 10 64 3");
        assertTrue(broken.contains("Máquina quebrada com sucesso!"));
        // The machine comes back as the same named item with its description lore, dropped at the
        // block, and its entry leaves both MachineData and Steve's file.
        assertTrue(broken.matches("(?s).*\\[drop\\] 1 x IRON_BLOCK '§fMáquina de Ferro (§\\d){4}' \\[§7Dropa barras de ferro\\] \\(glow\\) at world 10.0, 64.0, 3.0.*"));
        assertFalse(MachineData.hasMachine(Host.KEY));
        assertFalse(host.read("ID/" + STEVE + ".yml").contains(Host.KEY));
    }

    @Test
    void withSilkTouchOnlyTheMachineDropsOnlyForASilkTouchTool() throws Exception {
        Host host = new Host(root, "v1_8_R3", "Dropar_Apenas_Com_Silk_Touch: false", "Dropar_Apenas_Com_Silk_Touch: true");
        host.steveWithMachine();
        // With silk-touch-only on, a break without that tool still removes the machine but drops
        // nothing.
        String plain = host.run("break Steve 10 64 3");
        assertTrue(plain.contains("Máquina quebrada com sucesso!"));
        assertFalse(plain.contains("[drop]"));
        assertFalse(MachineData.hasMachine(Host.KEY));
        // After Steve gets a silk-touch diamond pickaxe, breaking the new machine drops it.
        host.run("console maquinas give Steve Ferro", "place Steve 10 64 3", "get Steve diamond_pickaxe silk");
        assertTrue(host.run("break Steve 10 64 3").contains("[drop] 1 x IRON_BLOCK"));
    }

    @Test
    void miningLapisFindsFuelAtTheConfiguredChance() throws Exception {
        // A chance of 100 makes every lapis break yield fuel, and -1 makes none. The found fuel's
        // lore has no price line.
        Host host = new Host(root, "v1_8_R3", "Chance_Achar_Minerando: 10", "Chance_Achar_Minerando: 100");
        String found = host.run("join Alex", "set 5 20 5 lapis_ore", "break Alex 5 20 5", "inv Alex");
        assertTrue(found.contains("Você achou um combustível minerando!"));
        assertTrue(found.contains("0: 1 x COAL '§eCombustível' [§7Clique com ele em uma máquina] (glow)"));
        Host never = new Host(new File(root, "never"), "v1_8_R3", "Chance_Achar_Minerando: 10", "Chance_Achar_Minerando: -1");
        assertFalse(never.run("join Alex", "set 5 20 5 lapis_ore", "break Alex 5 20 5").contains("achou"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_8_R3", "v1_9_R2", "v1_12_R1"})
    void eachVersionGlowsAndShowsHologramsThroughItsOwnClasses(String version) throws Exception {
        Host host = new Host(root, version);
        assertTrue(host.output().contains("[" + version + "]"));
        assertTrue(host.steveWithMachine().contains("Máquina colocada"));
        // Joining the purchase output with the click output lets one string show both the glowing
        // fuel item and the version's spawn packet.
        String fuelled = host.buyFuel("Steve") + host.run("inv Steve", "hold Steve 0", "click Steve 10 64 3");
        assertTrue(fuelled.contains("COAL '§eCombustível' [§7Clique com ele em uma máquina] (glow)"));
        assertTrue(fuelled.contains("[Steve] packet " + version + " PacketPlayOutSpawnEntityLiving"));
        // Only the 1.12 hologram leaves the stands' gravity on.
        assertEquals(version.equals("v1_12_R1"), fuelled.contains(" invisible gravity"));
        assertTrue(host.run("wait 4").contains("[Steve] packet " + version + " PacketPlayOutEntityDestroy"));
    }

    @Test
    void withoutEnchantGlowItemsDoNotGlow() throws Exception {
        Host host = new Host(root, "v1_8_R3", "Enchant_Glow: true", "Enchant_Glow: false");
        assertFalse(host.run("join Alex", "chat Alex /maquinas comprar", "inv Alex").contains("(glow)"));
    }
}
