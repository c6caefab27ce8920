/*
 * Extends the server's tempt goal so it can also be passed around as the library's PathfinderGoal,
 * and keeps the Bukkit Creature it was built for.
 */
package com.jaltara.jefflib.internal.nms.v1_21_3.ai;

import com.jaltara.jefflib.ai.goal.PathfinderGoal;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.ai.goal.PathfinderGoalTempt;
import net.minecraft.world.item.crafting.RecipeItemStack;

import org.bukkit.entity.Creature;

public class HatchedTemptGoal extends PathfinderGoalTempt implements PathfinderGoal {

    private final Creature bukkitEntity;

    /**
     * The superclass takes speed before the ingredient, so the order of these two arguments is
     * swapped in the call below.
     */
    public HatchedTemptGoal(
        Creature entity, EntityCreature pathfinderMob, RecipeItemStack ingredient, double speed, boolean canScare) {
        // The ingredient is the superclass's item predicate.
        super(pathfinderMob, speed, ingredient, canScare);
        this.bukkitEntity = entity;
    }

    /**
     * Returns the Creature given to the constructor, and nothing here checks that it matches the
     * mob given to the superclass.
     */
    @Override
    public Creature getBukkitEntity() {
        return bukkitEntity;
    }
}
