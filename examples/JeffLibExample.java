// Example: the caller's part of the jefflib adapters, on the server-internals stand-in of stubs/ (see README.md).
import com.jaltara.jefflib.ai.goal.PathfinderGoal;
import com.jaltara.jefflib.ai.navigation.JumpController;
import com.jaltara.jefflib.internal.nms.v1_21_3.ai.HatchedJumpController;
import com.jaltara.jefflib.internal.nms.v1_21_3.ai.HatchedTemptGoal;

import java.util.List;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeItemStack;

public class JeffLibExample {

    public static void main(String[] args) {
        EntityCreature cow = new EntityCreature("Cow");

        // The adapter is held through the version-neutral JumpController, while the printed count
        // is read straight off the cow's own jump control.
        JumpController jumpController = new HatchedJumpController(cow.getJumpControl());
        jumpController.jump();
        System.out.println("Jumps the cow's jump control was told to make: " + cow.getJumpControl().jumps);

        Item wheat = new Item("wheat");
        Item carrot = new Item("carrot");
        // The goal receives both the Bukkit view and the server creature of the same cow, with an
        // ingredient listing wheat and carrot.
        HatchedTemptGoal tempt = new HatchedTemptGoal(cow.getBukkitEntity(), cow, new RecipeItemStack(wheat, carrot), 1.25, false);
        PathfinderGoal goal = tempt;
        System.out.println("The tempt goal reports the creature: " + goal.getBukkitEntity());
        // Stone is not in the ingredient, so its line should print false while wheat and carrot
        // print true.
        for (Item item : List.of(wheat, carrot, new Item("stone"))) {
            System.out.println(item.name() + " tempts the cow: " + tempt.items.test(new ItemStack(item)));
        }
    }
}
