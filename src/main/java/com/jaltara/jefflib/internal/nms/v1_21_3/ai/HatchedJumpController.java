/*
 * Adapts the library's JumpController onto a wrapped ControllerJump, forwarding each jump() call
 * to that controller's no-argument method a().
 */
package com.jaltara.jefflib.internal.nms.v1_21_3.ai;

import com.jaltara.jefflib.ai.navigation.JumpController;

import net.minecraft.world.entity.ai.control.ControllerJump;

public class HatchedJumpController implements JumpController {

    private final ControllerJump jumpControl;

    public HatchedJumpController(ControllerJump jumpControl) {
        this.jumpControl = jumpControl;
    }

    @Override
    public void jump() {
        jumpControl.a();
    }
}
