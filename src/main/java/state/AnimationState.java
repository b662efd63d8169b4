/*
 * Static, so shared by the whole process; it starts at 0 until the picker sets it.
 */
package state;

/**
 * The charging animation chosen in this run: the picker sets it and the animation settings show
 * it.
 */
public class AnimationState {
    public static int animationIndex;
}
