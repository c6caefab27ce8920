// Part of the stand-in server (a host program, not a Minecraft server) that runs the plug-in.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;

/** A player: ops hold every permission, others none; chat is kept in messages and printed. */
public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final StandInInventory.OfPlayer inventory;
    private final InventoryView ownView;
    private final StandInData data = new StandInData();
    private InventoryView view;
    boolean op;

    public final List<String> messages = new ArrayList<>();

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.inventory = new StandInInventory.OfPlayer(this);
        this.ownView = new InventoryView(new StandInInventory(null, InventoryType.CRAFTING, 5, "Crafting"), inventory, this, "Crafting");
        this.view = ownView;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + " chat] " + StandInServer.plain(message));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean hasPermission(String permission) {
        // Ops hold every permission and others none; on Bukkit a permission's declared default
        // decides, so non-ops still hold default-true permissions.
        return op;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    /** The player is a viewer while InventoryOpenEvent runs; a cancelled open leaves the view as it was. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        String title = top instanceof StandInInventory inventory ? inventory.getTitle() : top.getType().name();
        InventoryView opened = new InventoryView(top, inventory, this, title);
        top.getViewers().add(this);
        InventoryOpenEvent event = new InventoryOpenEvent(opened);
        server.callEvent(event);
        if (event.isCancelled()) {
            top.getViewers().remove(this);
            return null;
        }
        view = opened;
        return opened;
    }

    @Override
    public void closeInventory() {
        if (view == ownView) return;
        InventoryView closed = view;
        view = ownView;
        server.callEvent(new InventoryCloseEvent(closed));
        closed.getTopInventory().getViewers().remove(this);
    }

    @Override
    public boolean isSleeping() {
        // Always false here.
        return false;
    }

    /**
     * Does nothing here; Bukkit resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
