/*
 * Deprecated empty subclass of Material's AppBarLayout.Behavior.
 */
package app.compat;

@Deprecated
public final class LegacyAppBarBehavior extends com.google.android.material.appbar.AppBarLayout.Behavior {
}
