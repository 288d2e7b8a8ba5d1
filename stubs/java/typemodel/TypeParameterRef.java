// Stand-in for kotlin-reflect's TypeParameterMarker.
package typemodel;

public interface TypeParameterRef {
}
