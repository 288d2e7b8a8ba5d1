/*
 * Checks three things about a MaterialRadioButton built in a MaterialComponents-themed activity.
 * It starts with theme colors on. Once attached, its button tint gives colorControlActivated for
 * enabled and checked. It loses the tint when theme colors are switched off.
 */
package ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.ixtebex.solmelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaterialRadioButtonTest {
    @Test
    public void appliesThemeColorsWhenAttached() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        Activity activity = controller.get();
        // The theme is set between building and setup, so the activity is created with it and the
        // button resolves theme attributes from it.
        activity.setTheme(R.style.Theme_MaterialComponents_Light);
        controller.setup();
        MaterialRadioButton button = new MaterialRadioButton(activity, null);
        assertTrue(button.useMaterialThemeColors);

        // Attaching the button is what applies the tint. The color is read for enabled and
        // checked, with 0 as the fallback.
        activity.setContentView(button);
        int checked = CompoundButtonCompat.getButtonTintList(button)
                .getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0);
        assertEquals(MaterialColors.getColor(button, R.attr.colorControlActivated), checked);

        button.setUseMaterialThemeColors(false);
        assertNull(CompoundButtonCompat.getButtonTintList(button));
    }
}
