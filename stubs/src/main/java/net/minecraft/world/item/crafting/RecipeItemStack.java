// Stand-in for the server internals (net.minecraft; no registry here serves them): called members only, recording what is asked of them.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A recipe ingredient: accepts stacks of any of its item kinds. */
public class RecipeItemStack implements Predicate<ItemStack> {

    private final Set<Item> items;

    public RecipeItemStack(Item... items) {
        this.items = Set.copyOf(Arrays.asList(items));
    }

    @Override
    public boolean test(ItemStack stack) {
        return stack != null && items.contains(stack.getItem());
    }
}
