// Stand-in for Google Play services measurement's internal default flag supplier source.
package suppliers;

public final class SupplierSources {
    public static final SupplierSource DEFAULT = new SupplierSource();
}
