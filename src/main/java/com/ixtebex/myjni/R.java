package com.ixtebex.myjni;

public final class R {
    private R() {
    }
}
