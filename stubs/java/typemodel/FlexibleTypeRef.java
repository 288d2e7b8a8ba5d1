// Stand-in for kotlin-reflect's FlexibleTypeMarker.
package typemodel;

public interface FlexibleTypeRef {
}
