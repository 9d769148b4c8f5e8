// Stand-in for a Minecraft server (see README.md): loads the plugin and runs typed lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final File folder;
    private final Consumer<String> out;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, StandInWorld> worlds = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Thread> tasks = new ArrayList<>();
    private final Sender console = new Sender("CONSOLE");
    private JavaPlugin plugin;

    // out takes every line that a player or the console receives.
    public StandInServer(File folder, Consumer<String> out) {
        this.folder = folder;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        StandInServer server = new StandInServer(new File("."), System.out::println);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                server.handle(line);
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    public void start() throws Exception {
        Bukkit.setServer(this);
        PluginDescriptionFile description;
        try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getName()));
        plugin.onEnable();
    }

    public void stop() throws InterruptedException {
        plugin.onDisable();
        for (Thread task : tasks) {
            task.join(10000);
        }
    }

    // One typed line, as README.md lists them.
    public void handle(String line) throws Exception {
        if (line.startsWith("/")) {
            command(console, line.substring(1), false);
            return;
        }
        String[] words = line.split(" ", 3);
        StandInPlayer player = players.get(words[0]);
        if (words[0].equals("join")) {
            players.put(words[1], new StandInPlayer(words[1], words.length > 2 ? words[2] : "world"));
        } else if (words[0].equals("perm")) {
            players.get(words[1]).permissions.add(words[2]);
        } else if (words[1].equals("tab")) {
            command(player, words[2].substring(1), true);
        } else if (words[1].equals("click")) {
            call(new InventoryClickEvent(player.view, player, Integer.parseInt(words[2])));
        } else {
            command(player, line.substring(words[0].length() + 2), false);
        }
    }

    // Runs the command, or with tab, prints its completions.
    private void command(Sender sender, String text, boolean tab) {
        String[] words = text.split(" ", tab ? -1 : 0);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (tab) {
            sender.say("tab: " + String.join(", ", command.tabComplete(sender, words[0], args)));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    private void call(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in the order that reflection lists them, without Bukkit's event
                // priorities.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored in this stub and every inventory reports type CHEST whatever its
        // size; Bukkit keeps the holder.
        return new StandInInventory(size, title);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Each task gets a fresh thread, which stop joins for up to ten seconds; Bukkit runs async
        // tasks on a shared pool.
        Thread thread = new Thread(task);
        tasks.add(thread);
        thread.start();
        return new BukkitTask() {
        };
    }

    private class Sender implements CommandSender {

        private final String name;
        final Set<String> permissions = new HashSet<>();

        Sender(String name) {
            this.name = name;
        }

        void say(String text) {
            out.accept("[" + name + "] " + text);
        }

        @Override
        public void sendMessage(String message) {
            // Color codes are stripped before printing, where a Bukkit client would render them.
            say(message.replaceAll("\u00a7.", ""));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // The console passes every check, and players hold only permissions given with perm;
            // Bukkit also grants plugin.yml defaults and operator permissions.
            return this == console || permissions.contains(permission);
        }

        @Override
        public Player.Spigot spigot() {
            return new Player.Spigot() {
                @Override
                public void sendMessage(BaseComponent component) {
                    say(component.toPlainText() + " (click: " + component.getClickEvent().getValue() + ")");
                }
            };
        }
    }

    private class StandInPlayer extends Sender implements Player {

        private final UUID uuid = UUID.randomUUID();
        private StandInWorld world;
        private String place;
        private InventoryView view;

        StandInPlayer(String name, String world) {
            super(name);
            this.world = worlds.computeIfAbsent(world, StandInWorld::new);
            place = players.size() * 16 + " 64 0";
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public World getWorld() {
            return world;
        }

        @Override
        public boolean teleport(Entity destination) {
            // Only another player of this server works as the destination; Bukkit accepts any
            // entity.
            world = ((StandInPlayer) destination).world;
            place = ((StandInPlayer) destination).place;
            say("is now in " + world.name + " at " + place);
            return true;
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            view = new InventoryView(inventory, ((StandInInventory) inventory).title);
            say("opens the menu " + view.getTitle());
            for (int i = 0; i < inventory.getSize(); i++) {
                ItemStack item = inventory.getItem(i);
                if (item != null) {
                    say("  slot " + i + ": " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore() + " (" + item.getType() + ")");
                }
            }
            return view;
        }

        @Override
        public void closeInventory() {
            // No InventoryCloseEvent is fired here, unlike Bukkit.
            view = null;
        }
    }

    private class StandInWorld implements World {

        private final String name;

        StandInWorld(String name) {
            this.name = name;
        }

        @Override
        public List<Player> getPlayers() {
            List<Player> result = new ArrayList<>();
            for (StandInPlayer player : players.values()) {
                if (player.world == this) {
                    result.add(player);
                }
            }
            return result;
        }
    }

    private static class StandInInventory implements Inventory {

        private final ItemStack[] items;
        private final String title;

        StandInInventory(int size, String title) {
            items = new ItemStack[size];
            this.title = title;
        }

        @Override
        public InventoryType getType() {
            return InventoryType.CHEST;
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        @Override
        public int getSize() {
            return items.length;
        }

        @Override
        public ItemStack getItem(int index) {
            return items[index];
        }
    }
}
