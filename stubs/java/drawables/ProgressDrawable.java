// Stand-in for Material's MaterialShapeDrawable as the app bar's lift animation drives it: progress is its elevation.
package drawables;

import com.google.android.material.shape.MaterialShapeDrawable;

public class ProgressDrawable extends MaterialShapeDrawable {
    public void setProgress(float progress) {
        setElevation(progress);
    }
}
