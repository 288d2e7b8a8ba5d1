/*
 * Deprecated empty subclass of Material's AppBarLayout.ScrollingViewBehavior.
 */
package app.compat;

@Deprecated
public final class LegacyDependentBehavior extends com.google.android.material.appbar.AppBarLayout.ScrollingViewBehavior {
}
