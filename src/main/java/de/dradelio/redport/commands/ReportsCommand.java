/*
 * Handles /reports for staff, all against ReportManager.allReports: list prints every stored
 * report with a clickable manage line, remove deletes a report by id, and manage deletes it and
 * teleports the sender to the reported player. Senders must be players holding the same
 * report_manage.permission that decides who is notified of new reports.
 */
package de.dradelio.redport.commands;

import de.dradelio.redport.Redport;
import de.dradelio.redport.ReportManager;
import de.dradelio.redport.utils.Report;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ReportsCommand implements CommandExecutor, TabCompleter {

    private final FileConfiguration config = Redport.getInstance().getConfig();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Redport.PREFIX + config.getString("messages.error.not_player"));
            return false;
        }

        if (!sender.hasPermission(config.getString("report_manage.permission"))) {
            sender.sendMessage(Redport.PREFIX + config.getString("messages.error.no_permission"));
            return false;
        }

        // A single argument other than "list" falls through to the final return with no message.
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("list")) {
                sender.sendMessage(ChatColor.GRAY + "-".repeat(5) + ChatColor.RED + "Reports (" + ReportManager.allReports.size() + ")" + ChatColor.GRAY + "-".repeat(5));
                sender.sendMessage("");
                // HashMap order, so reports are not printed sorted by id.
                ReportManager.allReports.forEach((id, report) -> {
                    sender.sendMessage(ChatColor.GRAY + "-".repeat(5) + ChatColor.RED + "Report" + ChatColor.GRAY + "-".repeat(5));
                    sender.sendMessage(ChatColor.GRAY + "Reporter: " + ChatColor.RED + report.getReporter().getName());
                    sender.sendMessage(ChatColor.GRAY + "Reported Player: " + ChatColor.RED + report.getTarget().getName());
                    sender.sendMessage(ChatColor.GRAY + "Reason: " + ChatColor.RED + report.getReason());
                    sender.sendMessage(ChatColor.GRAY + "ID: " + ChatColor.RED + report.getId());
                    sender.sendMessage("");
                    TextComponent textComponent = new TextComponent("Click to Manage");
                    textComponent.setColor(net.md_5.bungee.api.ChatColor.RED);
                    textComponent.setBold(true);
                    textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports manage " + report.getId()));
                    sender.spigot().sendMessage(textComponent);
                    sender.sendMessage(ChatColor.GRAY + "-".repeat(15));
                });
                return true;
            }
        } else if (args.length >= 2) {
            if (args[0].equalsIgnoreCase("remove")) {
                // One to nine digits keeps parseInt in range, since 999999999 is below
                // Integer.MAX_VALUE; text such as "abc" fails the match and gets the invalid
                // message.
                if (args[1].matches("\\d{1,9}") && ReportManager.allReports.containsKey(Integer.parseInt(args[1]))) {
                    Report report = ReportManager.allReports.get(Integer.parseInt(args[1]));
                    ReportManager.allReports.remove(Integer.parseInt(args[1]));
                    sender.sendMessage(Redport.PREFIX + config.getString("messages.success.successful_removed").replace("{id}", String.valueOf(report.getId())));
                    return true;
                } else {
                    sender.sendMessage(Redport.PREFIX + "§c ID " + args[1] + " is invalid");
                }
            } else if (args[0].equalsIgnoreCase("manage")) {
                if (args[1].matches("\\d{1,9}") && ReportManager.allReports.containsKey(Integer.parseInt(args[1]))) {
                    Player player = (Player) sender;
                    Report report = ReportManager.allReports.get(Integer.parseInt(args[1]));
                    // Managing also deletes the report, so a second click on the same manage line
                    // reports the id as invalid.
                    ReportManager.allReports.remove(Integer.parseInt(args[1]));
                    // Teleports to the reported player object stored in the report, wherever that
                    // player now is.
                    player.teleport(report.getTarget());
                    sender.sendMessage(Redport.PREFIX + config.getString("messages.success.successful_manage").replace("{id}", String.valueOf(report.getId())));
                    return true;
                } else {
                    sender.sendMessage(Redport.PREFIX + "§c ID " + args[1] + " is invalid");
                }
            }
        } else {
            // Reached only with no arguments at all.
            sender.sendMessage(Redport.PREFIX + "§c/reports list/manage/remove");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // The first argument always gets all three subcommands; the second gets every stored id
        // whichever subcommand was typed.
        if (args.length == 1) {
            ArrayList<String> result = new ArrayList<>();
            result.add("manage");
            result.add("remove");
            result.add("list");
            return result;
        } else if (args.length == 2) {
            ArrayList<String> list = new ArrayList<>();
            ReportManager.allReports.forEach((id, report) -> {
                list.add(String.valueOf(id));
            });
            return list;
        }
        return null;
    }
}
