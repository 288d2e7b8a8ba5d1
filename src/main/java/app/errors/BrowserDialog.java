/*
 * Declares CompletionListener, which receives a values Bundle and a possible FacebookException.
 * The Companion holds no members.
 */
package app.errors;

import android.os.Bundle;

import com.facebook.FacebookException;

public class BrowserDialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public interface CompletionListener {
        void onComplete(Bundle values, FacebookException error);
    }
}
