// Stand-in for Google Play services measurement's internal supplier interface.
package suppliers;

public interface ValueSupplier {
    Object get();
}
