// Stand-in for kotlin-reflect's TypeArgumentListMarker.
package typemodel;

public interface ArgumentListRef {
}
