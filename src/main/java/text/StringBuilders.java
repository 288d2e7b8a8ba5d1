package text;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
