// Stand-in for Kotlin's String.format(format, *args) helper that R8 merged into an emoji2 class (obfuscated g_2).
package androidx.emoji2.text;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class g_2 {
    public static String a(Object[] args, int count, String format, String expression) {
        String result = String.format(format, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(result, expression);
        return result;
    }
}
