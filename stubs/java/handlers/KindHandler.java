// Stand-in for a Google Play services measurement internal lambda class, selected by kind.
package handlers;

public final class KindHandler {
    public final int kind;

    public KindHandler(int kind) {
        this.kind = kind;
    }
}
