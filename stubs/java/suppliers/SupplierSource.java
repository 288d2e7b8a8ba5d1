// Stand-in for Google Play services measurement's internal source of flag suppliers.
package suppliers;

public final class SupplierSource {
}
