package com.prilatix.updateritems.Utils;

import com.prilatix.updateritems.UpdaterItems;

import org.bukkit.NamespacedKey;

/**
 * The first use of this class reads UpdaterItems.getInstance(), so the plug-in must already be
 * available then.
 */
public class Key {

    /**
     * Set in a player's persistent data while automatic updates skip that player.
     */
    public static final NamespacedKey BYPASS_UI = new NamespacedKey(UpdaterItems.getInstance(), "bypass-ui");
}
