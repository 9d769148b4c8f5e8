/*
 * Bukkit plugin entry point: on enable it stores itself in a static field, asks the Updater for a
 * version and logs a notice when it differs from its own, writes the default config, creates a
 * ReportLogger only when logging is enabled, and wires the report listener and both commands. The
 * command classes read the config through getInstance in their field initializers, so they can
 * only be built after onEnable has set the instance.
 */
package de.dradelio.redport;

import de.dradelio.redport.commands.ReportCommand;
import de.dradelio.redport.commands.ReportsCommand;
import de.dradelio.redport.utils.Updater;
import de.dradelio.redport.utils.logging.ReportLogger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class Redport extends JavaPlugin {

    public static final String PREFIX = ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "Redport" + ChatColor.DARK_GRAY + "] " + ChatColor.RESET;
    private static Redport instance;
    private ReportLogger reportLogger;

    @Override
    public void onEnable() {
        // Must run before any ReportCommand or ReportsCommand is constructed below, because their
        // field initializers call getInstance().getConfig().
        instance = this;

        Updater updater = new Updater(this, 101194);
        updater.getVersion(version -> {
            // Any mismatch counts, so an older published version also triggers the notice.
            if (!this.getDescription().getVersion().equals(version)) {
                getLogger().info("There is a new update available.");
                getLogger().info("Your Version: " + this.getDescription().getVersion());
                getLogger().info("New Version: " + version);
            }
        });

        getConfig().options().copyDefaults();
        saveDefaultConfig();

        // When disabled, reportLogger stays null, so callers check the same config flag before
        // using getReportLogger.
        if (getConfig().getBoolean("logging.enabled")) {
            reportLogger = new ReportLogger(getDataFolder());
        }

        Bukkit.getPluginManager().registerEvents(new ReportCommand(), this);
        registerCommands();
    }

    @Override
    public void onDisable() {
    }

    private void registerCommands() {
        // The listener and the executors are separate ReportCommand objects; they share pending
        // reports only through its static map.
        getCommand("report").setExecutor(new ReportCommand());
        getCommand("report").setTabCompleter(new ReportCommand());
        getCommand("reports").setExecutor(new ReportsCommand());
        getCommand("reports").setTabCompleter(new ReportsCommand());
    }

    public static Redport getInstance() {
        return instance;
    }

    public ReportLogger getReportLogger() {
        return reportLogger;
    }
}
