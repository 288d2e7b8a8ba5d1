package app.errors;

import android.view.MotionEvent;
import android.view.View;

public final class FocusOnTouchListener implements View.OnTouchListener {
    public static final FocusOnTouchListener instance = new FocusOnTouchListener();

    // Gives the touched view focus without consuming the touch
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!view.hasFocus()) {
            view.requestFocus();
        }
        // Returning false leaves the event to the view's own handling, so taps and scrolls still
        // work.
        return false;
    }
}
