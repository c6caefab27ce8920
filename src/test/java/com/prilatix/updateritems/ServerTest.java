/*
 * Base for the plug-in tests: each subclass starts a StandInServer in its own folder under
 * target/test-servers, emptied first, and loads the plug-in from target/classes. The static server
 * and folder are shared by every test of a class, and restart builds a new server on the same
 * folder, so saved files carry over. Helpers build items from give-style specs, run commands as a
 * player, and read or append to the plug-in's data files.
 */
package com.prilatix.updateritems;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Runs the plug-in as the stand-in server loads it, from target/classes, in a folder of its own.
 */
abstract class ServerTest {

    static final List<String> LOG = new ArrayList<>();
    static StandInServer server;
    static File folder;

    static {
        // Every message logged to the Minecraft logger is added to LOG in order for tests to
        // search; nothing here clears it, so it also holds lines from earlier tests.
        Logger.getLogger("Minecraft").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                LOG.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    static void start(String name, boolean nbtApi) throws Exception {
        folder = new File("target/test-servers/" + name);
        if (folder.exists()) {
            try (Stream<java.nio.file.Path> files = Files.walk(folder.toPath())) {
                // Reverse order deletes the files inside a folder before the folder itself, which
                // only deletes once empty.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        restart(nbtApi);
    }

    static void restart(boolean nbtApi) throws Exception {
        if (server != null) server.stop();
        server = new StandInServer(folder);
        if (nbtApi) server.addNbtApi();
        server.enable(server.load(new File("target/classes")));
    }

    /** An item as the console's give verb describes it, e.g. "IRON_SWORD name=Rusty damage=20". */
    static ItemStack item(String spec) {
        return StandInServer.item(List.of(spec.split(" ")));
    }

    /** What the player was sent while running the command. */
    static String as(StandInPlayer player, String command) {
        // Only messages added after this index are returned, so earlier output is left out.
        int from = player.messages.size();
        server.dispatchCommand(player, command);
        return String.join("\n", player.messages.subList(from, player.messages.size()));
    }

    static File data(String file) {
        return new File(folder, "plugins/UpdaterItems/" + file);
    }

    static YamlConfiguration items() {
        return YamlConfiguration.loadConfiguration(data("items.yml"));
    }

    static void append(String file, String text) throws IOException {
        Files.writeString(data(file).toPath(), Files.readString(data(file).toPath()) + text);
    }
}
