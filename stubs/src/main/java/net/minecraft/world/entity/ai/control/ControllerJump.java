// Stand-in for the server internals (net.minecraft; no registry here serves them): called members only, recording what is asked of them.
package net.minecraft.world.entity.ai.control;

/** A mob's jump control. */
public class ControllerJump {

    /** How many jumps were asked for. */
    public int jumps;

    /** Asks the mob to jump. */
    public void a() {
        // This only counts calls; no mob jumps.
        jumps++;
    }
}
