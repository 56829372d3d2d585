/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Input: the movement keys of this tick. */
public class class_744 {
    public float field_3905;
    public float field_3907;
    public boolean field_3910;
    public boolean field_3909;
    public boolean field_3908;
    public boolean field_3906;
    public boolean field_3904;
    public boolean field_3903;

    /** tick. */
    public void method_3129(boolean slowDown, float slowDownFactor) { }
}
