/*
 * Stores an original listener, an observer and a kind code; accept casts its argument to
 * ResponseSink under every kind and does nothing more, so only a non-sink argument has an effect,
 * a ClassCastException.
 */
package app.mediation;

import ads.EventConsumer;
import ads.ResponseSink;

public final class ObserverWrapper implements ResponseListener, EventConsumer {
    public final int kind;
    public final Object originalListener;
    public final Object observer;

    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            case 1: {
                ResponseSink sink = (ResponseSink) o;
                return;
            }
            default: {
                ResponseSink sink = (ResponseSink) o;
                return;
            }
        }
    }

    public ObserverWrapper(Object originalListener, Object observer, int kind) {
        this.kind = kind;
        this.originalListener = originalListener;
        this.observer = observer;
    }
}
