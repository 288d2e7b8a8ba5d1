// Stand-in for Google Play services measurement's internal consumer interface.
package handlers;

public interface ObjectConsumer {
    void accept(Object value);
}
