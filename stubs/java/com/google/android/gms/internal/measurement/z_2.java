// Stand-in for Google Play services measurement internals (obfuscated z_2): a flag holder whose flags keep their defaults.
package com.google.android.gms.internal.measurement;

public final class z_2 {
    public static final z_2 C = new z_2(new Flags(false));
    private final Flags flags;

    private z_2(Flags flags) {
        this.flags = flags;
    }

    public Flags zza() {
        return flags;
    }

    public static final class Flags {
        private final boolean value;

        Flags(boolean value) {
            this.value = value;
        }

        public boolean f() {
            return value;
        }
    }
}
