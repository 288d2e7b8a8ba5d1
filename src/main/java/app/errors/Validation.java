/*
 * Checks whether this app itself has an activity that can open redirectUri as a browsable VIEW
 * link. A null URI gives false.
 */
package app.errors;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public final class Validation {
    public static boolean hasRedirectActivity(Context context, String redirectUri) {
        if (redirectUri == null) {
            return false;
        }
        // The intent is built the way a browser launches a link: ACTION_VIEW with the DEFAULT and
        // BROWSABLE categories.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // Handlers from other packages are ignored; only a match in this app's own package
            // returns true.
            if (info.activityInfo != null && context.getPackageName().equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
}
