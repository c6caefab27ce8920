/*
 * Converts Bukkit item stacks to and from Base64 text by writing them through Bukkit's object
 * streams into a byte array and encoding those bytes. Saving turns any IOException into an
 * IllegalStateException. Loading returns null for null text, text that is not Base64, unreadable
 * data or a non-item object, so every caller must check for null.
 */
package com.prilatix.updateritems.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Items as Base64 text, the form in which items.yml keeps them.
 */
public class SerealizeItem {

    public static String itemStackToBase64(ItemStack item) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try-with-resources block closes the object stream before the buffer is read for
        // encoding, so all the written bytes reach the buffer first.
        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            out.writeObject(item);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to save item " + item, e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /**
     * Null for text that is missing or does not decode to an item.
     */
    public static ItemStack itemStackFromBase64(String data) {
        if (data == null) return null;
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
            return in.readObject() instanceof ItemStack item ? item : null;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
