// Stand-in for a Google Play services measurement internal callback that a merged consumer fires.
package events;

public interface EventTarget {
    void dispatch();
}
