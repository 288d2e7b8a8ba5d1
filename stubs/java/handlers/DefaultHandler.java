// Stand-in for a Google Play services measurement internal lambda class.
package handlers;

public final class DefaultHandler {
}
