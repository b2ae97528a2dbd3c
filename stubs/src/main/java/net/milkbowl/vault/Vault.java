// Stand-in for the Vault plug-in: registers an in-memory economy that keeps balances and refuses a deposit past MAX_BALANCE.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
    public static final double MAX_BALANCE = 1000000000D;

    @Override
    public void onEnable() {
        // Vault registers an Economy only when an economy plug-in it supports is present; this
        // stub registers MemoryEconomy itself, with no such plug-in.
        getServer().getServicesManager().register(Economy.class, new MemoryEconomy(), this, ServicePriority.Normal);
    }

    public static class MemoryEconomy implements Economy {
        private final Map<String, Double> balances = new HashMap<String, Double>();

        public String getName() {
            return "MemoryEconomy";
        }

        public double getBalance(String playerName) {
            Double balance = balances.get(playerName.toLowerCase());
            return balance == null ? 0 : balance;
        }

        public void setBalance(String playerName, double balance) {
            balances.put(playerName.toLowerCase(), balance);
        }

        public EconomyResponse depositPlayer(String playerName, double amount) {
            double balance = getBalance(playerName);
            if (amount < 0) {
                return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot deposit negative funds");
            }
            if (balance + amount > MAX_BALANCE) {
                return new EconomyResponse(0, balance, ResponseType.FAILURE, "Balance limit reached");
            }
            setBalance(playerName, balance + amount);
            return new EconomyResponse(amount, balance + amount, ResponseType.SUCCESS, null);
        }
    }
}
