/*
 * Runs the player side of /report: onCommand checks the sender, config switches and permission,
 * finds the named player in the reporter's world, opens a menu of reasons and stores a pending
 * Report under the reporter's UUID. A click in that menu through onInventoryClick sets the reason
 * from the item's display name and calls submitReport, which gives the report an unused random id,
 * stores it in ReportManager, logs it when logging is on, notifies staff and drops the pending
 * entry. Pending reports sit in a static map so the command instance and the listener instance see
 * the same entries.
 */
package de.dradelio.redport.commands;

import de.dradelio.redport.Redport;
import de.dradelio.redport.ReportManager;
import de.dradelio.redport.utils.ItemBuilder;
import de.dradelio.redport.utils.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class ReportCommand implements CommandExecutor, Listener, TabCompleter {

    /**
     * Read when the object is constructed, so the plugin instance must already be set.
     */
    private final FileConfiguration config = Redport.getInstance().getConfig();
    /**
     * Each ReportCommand has its own menu; items set by displayGUI stay in it between openings
     * because the slots are never cleared.
     */
    private final Inventory inventory = Bukkit.createInventory(null, 9, "Report");
    /**
     * Holds one pending report per reporter; running /report again before clicking a reason
     * overwrites the earlier entry.
     */
    private static final HashMap<UUID, Report> currentReports = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Redport.PREFIX + config.getString("messages.error.not_player"));
            return false;
        }

        // Returning false here and in the other rejections makes Bukkit also show the command's
        // usage text.
        if (!config.getBoolean("report.enabled")) {
            sender.sendMessage(Redport.PREFIX + config.getString("messages.error.not_enabled"));
            return false;
        }

        Player player = (Player) sender;

        if (config.getBoolean("permissions.enabled")) {
            if (!player.hasPermission(config.getString("permissions.permission"))) {
                player.sendMessage(Redport.PREFIX + config.getString("messages.error.no_permission"));
                return false;
            }
        }

        if (args.length >= 1) {
            // Only players in the reporter's current world are searched, matching the whole name
            // without regard to case.
            for (Player target : player.getWorld().getPlayers()) {
                if (args[0].equalsIgnoreCase(target.getName())) {
                    if (target.equals(player)) {
                        player.sendMessage(Redport.PREFIX + config.getString("messages.error.report_self"));
                        return false;
                    }
                    displayGUI(player);
                    // The reason stays null and the id 0 until a menu click and generateReport
                    // fill them in; the time is stored as HH:mm:ss text.
                    currentReports.put(player.getUniqueId(), new Report(player, target, null, 0, new SimpleDateFormat("HH:mm:ss").format(new Date())));
                    return true;
                }
            }
            player.sendMessage(Redport.PREFIX + config.getString("messages.error.no_player_found").replace("{player}", args[0]));
        } else {
            player.sendMessage(Redport.PREFIX + ChatColor.RED + "/report <player>");
        }
        return true;
    }

    private void displayGUI(Player player) {
        // A slot gets an item only when report.report_list.<slot> exists in the config; other
        // slots keep whatever they held.
        for (int i = 0; i < inventory.getType().getDefaultSize(); i++) {
            String path = "report.report_list." + i;
            if (config.getString(path) != null) {
                // Unrecognised material names fall back to dirt on the next line, so a typo still
                // yields a clickable reason.
                Material m = Material.matchMaterial(config.getString(path + ".item"));

                ItemBuilder item = new ItemBuilder(m != null ? m : Material.DIRT);
                item.setDisplayname(config.getString(path + ".name"));
                item.setLore(config.getString(path + ".description"));
                inventory.setItem(i, item.build());
            }
        }
        player.openInventory(inventory);
    }

    /**
     * Only online players holding report_manage.permission are told; the bold line runs /reports
     * manage <id> when clicked.
     */
    private void messageManagers(Report report) {
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            if (onlinePlayer.hasPermission(config.getString("report_manage.permission"))) {
                onlinePlayer.sendMessage(ChatColor.GRAY + "-".repeat(5) + ChatColor.RED + "Report" + ChatColor.GRAY + "-".repeat(5));
                onlinePlayer.sendMessage(ChatColor.GRAY + "Reporter: " + ChatColor.RED + report.getReporter().getName());
                onlinePlayer.sendMessage(ChatColor.GRAY + "Reported Player: " + ChatColor.RED + report.getTarget().getName());
                onlinePlayer.sendMessage(ChatColor.GRAY + "Reason: " + ChatColor.RED + report.getReason());
                onlinePlayer.sendMessage(ChatColor.GRAY + "ID: " + ChatColor.RED + report.getId());
                onlinePlayer.sendMessage("");
                TextComponent textComponent = new TextComponent("Click to Manage");
                textComponent.setColor(net.md_5.bungee.api.ChatColor.RED);
                textComponent.setBold(true);
                textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports manage " + report.getId()));
                onlinePlayer.spigot().sendMessage(textComponent);
                onlinePlayer.sendMessage(ChatColor.GRAY + "-".repeat(10));
            }
        }
    }

    /**
     * Draws an id from 0 to 999 and draws again while it is taken, e.g. if 42 is already stored a
     * roll of 42 leads to another call.
     */
    private void generateReport(UUID uuid) {
        Random random = new Random();
        int id = random.nextInt(1000);
        if (ReportManager.allReports.containsKey(id)) {
            generateReport(uuid);
        } else {
            Report report = currentReports.get(uuid);
            report.setId(id);
            ReportManager.allReports.put(id, report);
        }
    }

    private void submitReport(Player player) {
        UUID uuid = player.getUniqueId();
        // Fetched before generateReport, so this local reference is the same object that receives
        // the id and is stored in ReportManager.
        Report report = currentReports.get(uuid);
        generateReport(uuid);
        // {player} becomes the target's name and {reason} the chosen item's display name.
        player.sendMessage(Redport.PREFIX + config.getString("messages.success.successful_reported").replace("{player}", report.getTarget().getName()).replace("{reason}", report.getReason()));
        if (config.getBoolean("logging.enabled")) {
            Redport.getInstance().getReportLogger().logReport(report);
        }
        messageManagers(report);
        // Removed last because messageManagers and the logger still read the report through the
        // local reference, not the map.
        currentReports.remove(uuid);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getCurrentItem() == null) {
            return;
        }
        // The menu is recognised by its title and nine slots; clicks on items without meta are
        // neither cancelled nor handled.
        if (event.getView().getTitle().equals("Report") && event.getInventory().getSize() == 9 && event.getCurrentItem().hasItemMeta()) {
            event.setCancelled(true);
            HumanEntity player = event.getWhoClicked();
            player.closeInventory();
            Report report = currentReports.get(player.getUniqueId());
            // The reason is the item's display name, i.e. the name configured for that slot.
            report.setReason(event.getCurrentItem().getItemMeta().getDisplayName());
            currentReports.replace(player.getUniqueId(), report);
            submitReport((Player) player);
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Suggests every online player except the sender; returning null elsewhere lets Bukkit
        // fall back to its default completions.
        if (args.length == 1) {
            ArrayList<String> names = new ArrayList<>();
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                if (onlinePlayer == sender) {
                    continue;
                }
                names.add(onlinePlayer.getName());
            }
            return names;
        }
        return null;
    }
}
