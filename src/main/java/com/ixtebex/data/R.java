package com.ixtebex.data;

public final class R {
    private R() {
    }
}
