package com.jaltara.jefflib.ai.goal;

import org.bukkit.entity.Creature;

/**
 * A mob AI goal, whatever the server version.
 */
public interface PathfinderGoal {

    /**
     * The creature the goal was built for.
     */
    Creature getBukkitEntity();
}
