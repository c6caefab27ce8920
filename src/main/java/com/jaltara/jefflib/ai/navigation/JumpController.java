package com.jaltara.jefflib.ai.navigation;

/**
 * A mob's jump control, whatever the server version.
 */
public interface JumpController {

    /**
     * Each call counts as one jump request; two calls give two jumps.
     */
    void jump();
}
