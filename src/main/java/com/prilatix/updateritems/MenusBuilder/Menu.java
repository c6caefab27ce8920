/*
 * Base for menus that build a fresh GUI on each open and show it, skipping the open when build
 * returns null. open(player) also records the menu in MenuManager afterwards, so the recorded top
 * inventory is the new GUI.
 */
package com.prilatix.updateritems.MenusBuilder;

import com.prilatix.updateritems.Menus.MenuManager;
import com.prilatix.updateritems.Utils.Files;

import dev.triumphteam.gui.guis.BaseGui;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public abstract class Menu<T extends BaseGui> {

  protected final FileConfiguration cfg() {
    return Files.getInstance().getConfigMenus();
  }

  protected abstract @Nullable T build(Player player, @Nullable String arg);

  public final void open(Player player) {
    open(player, null);
    MenuManager.trackOpen(player);
  }

  public final void open(Player player, @Nullable String arg) {
    T gui = build(player, arg);
    if (gui != null) gui.open(player);
  }

}
