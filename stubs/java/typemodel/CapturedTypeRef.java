// Stand-in for kotlin-reflect's CapturedTypeMarker.
package typemodel;

public interface CapturedTypeRef {
}
