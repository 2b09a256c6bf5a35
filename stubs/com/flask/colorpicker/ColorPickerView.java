// Stand-in for the colour picker library's ColorPickerView: only holds the wheel-type enum.
package com.flask.colorpicker;

public final class ColorPickerView {

    public enum WHEEL_TYPE { FLOWER }

    private ColorPickerView() {
    }
}
