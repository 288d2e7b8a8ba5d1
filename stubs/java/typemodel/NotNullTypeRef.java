// Stand-in for kotlin-reflect's DefinitelyNotNullTypeMarker.
package typemodel;

public interface NotNullTypeRef {
}
