// Stand-in for the server internals (net.minecraft; no registry here serves them): called members only, recording what is asked of them.
package net.minecraft.world.item;

/** An item kind, e.g. wheat. */
public record Item(String name) {
}
