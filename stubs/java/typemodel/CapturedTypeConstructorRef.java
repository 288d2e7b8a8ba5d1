// Stand-in for kotlin-reflect's CapturedTypeConstructorMarker.
package typemodel;

public interface CapturedTypeConstructorRef {
}
