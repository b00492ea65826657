// Stand-in for an economy plug-in behind Vault (not a real one): balances kept in memory, which
// the stand-in server registers as the Economy service.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    public double getBalance(String playerName) {
        Double balance = balances.get(playerName.toLowerCase());
        return balance == null ? 0 : balance;
    }

    public void withdrawPlayer(String playerName, double amount) {
        depositPlayer(playerName, -amount);
    }

    public void depositPlayer(String playerName, double amount) {
        balances.put(playerName.toLowerCase(), getBalance(playerName) + amount);
    }
}
