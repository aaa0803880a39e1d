// Stand-in for Minecraft's ExperienceOrb.
package net.minecraft.world.entity;

public class ExperienceOrb {
    private int value;

    /**
     * Minecraft also needs level, position.
     */
    public ExperienceOrb(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
