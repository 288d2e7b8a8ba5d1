// Stand-in for Material's R.styleable.MaterialRadioButton, ordered as the fragment reads it: buttonTint, useMaterialThemeColors.
package styles;

import com.google.android.material.R;

public final class RadioButtonStyleable {
    public static final int[] RADIO_BUTTON_ATTRS = {
            R.styleable.MaterialRadioButton[R.styleable.MaterialRadioButton_buttonTint],
            R.styleable.MaterialRadioButton[R.styleable.MaterialRadioButton_useMaterialThemeColors]
    };
}
