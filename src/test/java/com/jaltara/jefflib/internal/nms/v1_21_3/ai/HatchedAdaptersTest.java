/*
 * Unit tests of the two adapters, built on server-side mob objects with no running server. One
 * counts the jump() calls that reach the wrapped jump control. The other checks that the tempt
 * goal reports the Bukkit creature through the PathfinderGoal interface, keeps the server mob, and
 * is tempted only by items of its ingredient.
 */
package com.jaltara.jefflib.internal.nms.v1_21_3.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltara.jefflib.ai.goal.PathfinderGoal;
import com.jaltara.jefflib.ai.navigation.JumpController;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeItemStack;

import org.junit.jupiter.api.Test;

class HatchedAdaptersTest {

    @Test
    void jumpTellsTheWrappedJumpControlToJump() {
        EntityCreature mob = new EntityCreature("Rabbit");
        JumpController jumpController = new HatchedJumpController(mob.getJumpControl());
        jumpController.jump();
        jumpController.jump();
        // Two calls must give exactly 2, so each jump() reaches the control once.
        assertEquals(2, mob.getJumpControl().jumps);
    }

    @Test
    void temptGoalIsTemptedByTheIngredientAndReportsItsCreature() {
        EntityCreature mob = new EntityCreature("Pig");
        Item carrot = new Item("carrot");
        HatchedTemptGoal goal = new HatchedTemptGoal(mob.getBukkitEntity(), mob, new RecipeItemStack(carrot), 1.2, true);
        assertSame(mob.getBukkitEntity(), ((PathfinderGoal) goal).getBukkitEntity());
        assertSame(mob, goal.mob);
        assertTrue(goal.items.test(new ItemStack(carrot)));
        assertFalse(goal.items.test(new ItemStack(new Item("stone"))));
    }
}
