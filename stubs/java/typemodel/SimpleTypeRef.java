// Stand-in for kotlin-reflect's SimpleTypeMarker.
package typemodel;

public interface SimpleTypeRef {
}
