// Stand-in for kotlin-reflect's TypeConstructorMarker.
package typemodel;

public interface TypeConstructorRef {
}
