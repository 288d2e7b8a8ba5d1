// Stand-in for Kotlin's MapsKt.mapCapacity and the Facebook SDK's dialog host (ServerProtocol), merged into one class by R8.
package support;

public final class RadioButtonStyleable {
    private static final String FACEBOOK_DOMAIN = "facebook.com";

    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    public static String dialogHost() {
        return "m." + FACEBOOK_DOMAIN;
    }
}
