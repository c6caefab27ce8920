// Stand-in for the server internals (net.minecraft; no registry here serves them): called members only, recording what is asked of them.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.ai.control.ControllerJump;

import org.bukkit.entity.Creature;

/** A pathfinding mob, with its jump control and the Bukkit creature that stands for it. */
public class EntityCreature {

    private final ControllerJump jumpControl = new ControllerJump();
    private final Creature bukkitEntity;

    public EntityCreature(String name) {
        this.bukkitEntity = new Creature() {
            @Override
            public UUID getUniqueId() {
                // The UUID comes from the name, so equal names give equal UUIDs, unlike the
                // server, which gives each entity a random one.
                return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void sendMessage(String message) {
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean hasPermission(String permission) {
                return false;
            }

            @Override
            public String toString() {
                return "Creature{" + name + "}";
            }
        };
    }

    public ControllerJump getJumpControl() {
        return jumpControl;
    }

    public Creature getBukkitEntity() {
        return bukkitEntity;
    }
}
