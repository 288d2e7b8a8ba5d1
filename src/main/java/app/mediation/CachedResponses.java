/*
 * Keeps one of several field layouts picked by kind: kind 0 holds two ad adapters and an ad
 * config, kind 1 holds a concurrent map of cached response lists keyed by byte arrays, and the
 * four-argument constructor sets any kind directly. As an event consumer, kind 2 passes its
 * payload to the given sink, and lookup reads the map.
 */
package app.mediation;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import ads.AdPayload;
import ads.ByteKey;
import ads.EventConsumer;
import ads.ResponseSink;

import config.AdConfig;

public final class CachedResponses implements ResponseCache, EventConsumer {
    // Selects which constructor layout the other fields follow.
    public final int kind;
    public Object payload;
    public final Object cache;
    public final Object observerType;

    public CachedResponses(CustomEventAdapter adapter, CustomEventAdapter otherAdapter, AdConfig adConfig) {
        this.kind = 0;
        this.payload = adapter;
        this.cache = otherAdapter;
        this.observerType = adConfig;
    }

    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            case 2: {
                // Kind 2 can only come from the four-argument constructor, which must supply an
                // AdPayload as payload.
                AdPayload adPayload = (AdPayload) this.payload;
                ((ResponseSink) o).deliver(adPayload);
                return;
            }
            default: {
                // Other kinds only cast the argument, so a non-sink argument still throws
                // ClassCastException.
                ResponseSink sink = (ResponseSink) o;
                return;
            }
        }
    }

    public CachedResponses(Class observerType) {
        this.kind = 1;
        this.cache = new ConcurrentHashMap<>();
        this.observerType = observerType;
    }

    public CachedResponses(Object cache, Object payload, Object observerType, int kind) {
        this.kind = kind;
        this.cache = cache;
        this.payload = payload;
        this.observerType = observerType;
    }

    public final List lookup(byte[] bArr) {
        // Works only when cache is a ConcurrentMap, as the Class constructor sets it; a miss
        // returns an immutable empty list, never null.
        List list = (List) ((ConcurrentMap) this.cache).get(new ByteKey(bArr));
        return list != null ? list : Collections.emptyList();
    }
}
