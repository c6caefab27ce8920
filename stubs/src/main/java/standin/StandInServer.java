// Part of the stand-in server (a host program, not a Minecraft server) that runs the plug-in.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Loads a plug-in from its jar (or class folder) as a server does, dispatches events and commands,
 * runs scheduled tasks tick by tick, and reads console lines: server commands run as the console,
 * beside the verbs a tester needs to act as players (see README.md).
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private static final Logger LOGGER = Logger.getLogger("Minecraft");

    static {
        LOGGER.setUseParentHandlers(false);
        LOGGER.addHandler(new StreamHandler(System.out, new Formatter() {
            @Override
            public String format(LogRecord record) {
                StringWriter text = new StringWriter().append("[").append(String.valueOf(record.getLevel())).append("] ")
                        .append(record.getMessage()).append(System.lineSeparator());
                if (record.getThrown() != null) record.getThrown().printStackTrace(new PrintWriter(text));
                return text.toString();
            }
        }) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
    }

    private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler annotation) {}

    private record Task(long due, Runnable runnable) {}

    private final File folder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private long currentTick;
    private int taskIds;

    public final Console console = new Console();

    /** The server's folder: plug-ins keep their data in plugins/NAME under it. */
    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        String pluginPath = "target/UpdaterItems.jar";
        File folder = new File("server");
        boolean nbtApi = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--plugin" -> pluginPath = args[++i];
                case "--dir" -> folder = new File(args[++i]);
                case "--nbtapi" -> nbtApi = true;
                default -> throw new IllegalArgumentException("Options: [--plugin JAR] [--dir FOLDER] [--nbtapi]");
            }
        }
        StandInServer server = new StandInServer(folder);
        if (nbtApi) server.addNbtApi();
        server.enable(server.load(new File(pluginPath)));
        LOGGER.info("Done. Server commands (e.g. ui reload), or: join, give, as, tab, open, view, show, click, close, tick, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (System.console() == null) System.out.println("> " + line);
            if (!server.console(line)) break;
        }
        server.stop();
    }

    /** Reads the plug-in's plugin.yml, creates its main class and registers it and its commands. */
    public JavaPlugin load(File path) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, getClass().getClassLoader());
        URL descriptor = Objects.requireNonNull(loader.findResource("plugin.yml"), path + " has no plugin.yml");
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(descriptor.openStream(), StandardCharsets.UTF_8));
        Class<?> main = Class.forName(description.getString("main"), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        String name = description.getString("name");
        plugin.init(this, name, new File(folder, "plugins/" + name), main.getClassLoader());
        ConfigurationSection declared = description.getConfigurationSection("commands");
        for (String command : declared == null ? List.<String>of() : declared.getKeys(false)) {
            commands.put(command, (PluginCommand) new PluginCommand(command, plugin).setUsage(declared.getString(command + ".usage", "/" + command)));
        }
        plugins.put(name, plugin);
        return plugin;
    }

    public void enable(JavaPlugin plugin) {
        LOGGER.info("Enabling " + plugin.getName());
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException | LinkageError e) {
            LOGGER.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            plugin.setEnabled(false);
        }
    }

    /** An enabled plug-in named NBTAPI, as when NBT-API is installed (its classes come with the stand-ins). */
    public void addNbtApi() {
        JavaPlugin nbtApi = new JavaPlugin() {};
        nbtApi.init(this, "NBTAPI", new File(folder, "plugins/NBTAPI"), null);
        plugins.put("NBTAPI", nbtApi);
        enable(nbtApi);
    }

    public void stop() {
        List<JavaPlugin> loaded = new ArrayList<>(plugins.values());
        Collections.reverse(loaded);
        for (JavaPlugin plugin : loaded) {
            LOGGER.info("Disabling " + plugin.getName());
            plugin.setEnabled(false);
        }
        handlers.clear();
    }

    /** Creates the player on first join; joining again keeps the inventory and data. */
    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = players.computeIfAbsent(name, n -> new StandInPlayer(this, n));
        player.op = op;
        LOGGER.info(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public StandInPlayer player(String name) {
        return Objects.requireNonNull(players.get(name), "No player named " + name + " has joined");
    }

    /** Opens a new container holding the items, from slot 0 on. */
    public InventoryView open(StandInPlayer player, InventoryType type, String title, List<ItemStack> items) {
        StandInInventory container = new StandInInventory(null, type, type.getDefaultSize(), title);
        for (int slot = 0; slot < items.size(); slot++) container.setItem(slot, items.get(slot));
        return player.openInventory(container);
    }

    /** A left click on a raw slot of the open view; unless cancelled, the slot's stack and the cursor swap. */
    public void click(StandInPlayer player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        boolean holdsItem = new InventoryClickEvent(view, rawSlot, InventoryAction.NOTHING).getCurrentItem() != null;
        InventoryAction action = holdsItem ? InventoryAction.PICKUP_ALL : view.getCursor() != null ? InventoryAction.PLACE_ALL : InventoryAction.NOTHING;
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, action);
        callEvent(event);
        if (!event.isCancelled()) {
            ItemStack cursor = view.getCursor();
            view.setCursor(event.getCurrentItem());
            event.getClickedInventory().setItem(event.getSlot(), cursor);
        }
    }

    /** Runs a number of ticks; each runs the tasks that are due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            List<Task> due = new ArrayList<>();
            tasks.removeIf(task -> task.due <= currentTick && due.add(task));
            due.forEach(task -> task.runnable.run());
        }
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        if (words.length == 1) return commands.keySet().stream().filter(name -> name.startsWith(words[0])).toList();
        PluginCommand command = getPluginCommand(words[0]);
        List<String> completions = command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return completions == null ? List.of() : completions;
    }

    /** One console line: a verb of the stand-in or a server command run as the console. False after stop. */
    public boolean console(String line) {
        List<String> words = words(line);
        String[] parts = line.stripLeading().split(" ", 3);
        try {
            switch (words.isEmpty() ? "" : words.get(0)) {
                case "" -> { }
                case "stop" -> {
                    return false;
                }
                case "join" -> join(words.get(1), words.size() > 2 && words.get(2).equals("op"));
                case "give" -> {
                    StandInPlayer player = player(words.get(1));
                    int slot = words.get(2).equals("hand") ? player.getInventory().getHeldItemSlot() : Integer.parseInt(words.get(2));
                    player.getInventory().setItem(slot, item(words.subList(3, words.size())));
                }
                case "as" -> dispatchCommand(player(parts[1]), parts[2]);
                case "tab" -> System.out.println(tabComplete(parts[1].equals("console") ? console : player(parts[1]), parts[2]));
                case "open" -> {
                    List<ItemStack> items = new ArrayList<>();
                    List<String> spec = new ArrayList<>();
                    for (String word : words.subList(4, words.size())) {
                        if (!word.equals("+")) spec.add(word);
                        else if (!spec.isEmpty()) {
                            items.add(item(spec));
                            spec.clear();
                        }
                    }
                    if (!spec.isEmpty()) items.add(item(spec));
                    open(player(words.get(1)), InventoryType.valueOf(words.get(2).toUpperCase(Locale.ROOT)), words.get(3), items);
                }
                case "view" -> player(words.get(1)).openInventory(player(words.get(2)).getOpenInventory().getTopInventory());
                case "show" -> show(player(words.get(1)));
                case "click" -> click(player(words.get(1)), Integer.parseInt(words.get(2)));
                case "close" -> player(words.get(1)).closeInventory();
                case "tick" -> tick(words.size() > 1 ? Integer.parseInt(words.get(1)) : 1);
                default -> dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            LOGGER.log(Level.WARNING, "Could not run: " + line, e);
        }
        return true;
    }

    /** MATERIAL [amount] [name=TEXT] [lore=LINE|LINE] [ench=sharpness:2,unbreaking:1] [damage=N] */
    public static ItemStack item(List<String> spec) {
        ItemStack item = new ItemStack(Material.valueOf(spec.get(0).toUpperCase(Locale.ROOT)));
        ItemMeta meta = item.getItemMeta();
        for (String word : spec.subList(1, spec.size())) {
            String value = word.substring(word.indexOf('=') + 1);
            if (word.matches("\\d+")) item.setAmount(Integer.parseInt(word));
            else if (word.startsWith("name=")) meta.setDisplayName(value);
            else if (word.startsWith("lore=")) meta.setLore(List.of(value.split("\\|")));
            else if (word.startsWith("damage=")) ((Damageable) meta).setDamage(Integer.parseInt(value));
            else if (word.startsWith("ench=")) {
                for (String enchantment : value.split(",")) {
                    String[] level = enchantment.split(":");
                    meta.addEnchant(Objects.requireNonNull(Enchantment.getByKey(NamespacedKey.minecraft(level[0])), "No enchantment " + level[0]),
                            Integer.parseInt(level[1]), true);
                }
            } else throw new IllegalArgumentException("Unknown item property: " + word);
        }
        item.setItemMeta(meta);
        return item;
    }

    /** Prints the player's chat so far, inventory and open inventory (title, then each filled slot). */
    public void show(StandInPlayer player) {
        System.out.println(player.getName() + "'s chat: " + player.messages.stream().map(StandInServer::plain).toList());
        System.out.println(player.getName() + "'s inventory:");
        list(player.getInventory());
        InventoryView view = player.getOpenInventory();
        if (view.getType() == InventoryType.CRAFTING) {
            System.out.println("Open inventory: none");
            return;
        }
        System.out.println("Open inventory: \"" + plain(view.getTitle()) + "\" (" + view.getType() + ", " + view.getTopInventory().getSize() + " slots)");
        list(view.getTopInventory());
    }

    private static void list(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) System.out.println("  " + slot + ": " + plain(inventory.getItem(slot).toString()));
        }
    }

    /** Splits on spaces; double quotes keep spaces in a word, e.g. name="Old Sword". */
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        Matcher matcher = Pattern.compile("(?:\"[^\"]*\"|[^\\s\"])+").matcher(line);
        while (matcher.find()) words.add(matcher.group().replace("\"", ""));
        return words;
    }

    /** Text without its colour codes. */
    static String plain(String text) {
        return text.replaceAll("§.", "");
    }

    // Server

    @Override
    public Logger getLogger() {
        return LOGGER;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public String getBukkitVersion() {
        // Fixed here; Bukkit reports the running server's version.
        return "1.21.3-R0.1-SNAPSHOT";
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        // Looks up command names only; Bukkit's command map also finds aliases and names prefixed
        // with the plug-in's name.
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Runs of spaces count as one here; Bukkit splits on each single space, so doubled spaces
        // give empty arguments there.
        String[] words = commandLine.strip().replaceFirst("^/", "").split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is taken here; Bukkit throws IllegalArgumentException unless the size is a
        // multiple of 9 from 9 to 54.
        return new StandInInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new StandInInventory(owner, type, type.getDefaultSize(), title);
    }

    // PluginManager

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Registers even for a disabled plug-in and finds only public methods; Bukkit throws for a
        // disabled plug-in and also picks up the listener class's own non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler((JavaPlugin) plugin, listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
    }

    /** Calls each handler whose parameter takes the event, by priority, skipping cancelled events where asked. */
    @Override
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            // Handlers of a disabled plug-in stay listed and are only skipped, so enabling it
            // again revives them, whereas Bukkit unregisters them on disable; and matching by
            // isInstance lets a handler for any supertype get the event, where Bukkit delivers
            // through the handler list of the event's class.
            if (!handler.plugin.isEnabled() || !handler.method.getParameterTypes()[0].isInstance(event)) continue;
            if (handler.annotation.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                LOGGER.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    // BukkitScheduler

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // Accepted even for a disabled plug-in, where Bukkit throws IllegalPluginAccessException.
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
        int id = ++taskIds;
        // The returned task only carries an id and nothing links it to the queued runnable, unlike
        // Bukkit's tasks, which can be cancelled.
        return () -> id;
    }

    /** The console: it holds every permission; what it is sent is kept and printed. */
    public static class Console implements ConsoleCommandSender {

        public final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            System.out.println(plain(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            // Every permission here; on Bukkit the console counts as an op, so a permission whose
            // default is false or not op stays denied to it.
            return true;
        }
    }
}
