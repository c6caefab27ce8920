// Stand-in for the server internals (net.minecraft; no registry here serves them): called members only, recording what is asked of them.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.item.ItemStack;

/** Makes the mob follow a player holding an item that the items predicate accepts; keeps what it was built with. */
public class PathfinderGoalTempt {

    public final EntityCreature mob;
    public final double speedModifier;
    public final Predicate<ItemStack> items;
    public final boolean canScare;

    /**
     * This only stores its arguments; no mob is ever tempted.
     */
    public PathfinderGoalTempt(EntityCreature mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
    }
}
