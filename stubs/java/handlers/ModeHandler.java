// Stand-in for a Google Play services measurement internal lambda class, selected by mode.
package handlers;

public final class ModeHandler {
    public final int mode;

    public ModeHandler(int mode) {
        this.mode = mode;
    }
}
