// Stand-in for the server internals (net.minecraft; no registry here serves them): called members only, recording what is asked of them.
package net.minecraft.world.item;

public class ItemStack {

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
