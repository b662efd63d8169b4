/*
 * Part of the stand-in for the QuadFlask-style colour picker (com.flask.colorpicker), which no
 * registry serves: the listener told of every colour the wheel or its sliders change to.
 */
package colorpicker;

/**
 * Told of each colour change in the picker, while the user drags.
 */
public interface SliderListener {
    void onValueChanged(int value);
}
