// Stand-in for AndroidX's CompoundButtonCompat button tint calls, under the name the fragment uses.
package compat;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;

public final class ViewTintCompat {
    public static final class ViewTint {
        public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
            CompoundButtonCompat.setButtonTintList(button, tint);
        }

        public static ColorStateList getButtonTintList(CompoundButton button) {
            return CompoundButtonCompat.getButtonTintList(button);
        }
    }
}
