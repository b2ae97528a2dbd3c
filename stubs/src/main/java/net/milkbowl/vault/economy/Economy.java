// Stand-in for Vault's net.milkbowl.vault.economy.Economy: only what the Splegg plug-in and the console call.
package net.milkbowl.vault.economy;

public interface Economy {
    String getName();

    double getBalance(String playerName);

    EconomyResponse depositPlayer(String playerName, double amount);
}
