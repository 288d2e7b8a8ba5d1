// Stand-in for kotlin-reflect's DynamicTypeMarker.
package typemodel;

public interface DynamicTypeRef {
}
