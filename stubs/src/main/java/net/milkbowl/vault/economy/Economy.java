// Stand-in for Vault's Economy (not the real Vault): the two calls the plug-in makes.
package net.milkbowl.vault.economy;

public interface Economy {
    double getBalance(String playerName);

    void withdrawPlayer(String playerName, double amount);
}
