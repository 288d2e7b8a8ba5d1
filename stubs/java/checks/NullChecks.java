// Stand-in for the Kotlin runtime's Intrinsics null checks and string concatenation, under the name the fragment uses.
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static String concat(String first, Object second) {
        return Intrinsics.stringPlus(first, second);
    }
}
