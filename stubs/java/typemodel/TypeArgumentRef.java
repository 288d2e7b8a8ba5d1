// Stand-in for kotlin-reflect's TypeArgumentMarker.
package typemodel;

public interface TypeArgumentRef {
}
