/*
 * Builds the URI for a named dialog action with its parameters. Names equal to some GamingAction's
 * b() value go to host fb.gg at /dialog/ plus the name. Every other name goes through Builder to
 * ServerProtocol's dialog authority under the SDK path prefix, and a null bundle is replaced by an
 * empty one.
 */
package app.errors;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.internal.GamingAction;
import com.facebook.internal.ServerProtocol;

import java.util.ArrayList;
import java.util.List;

public class DialogUri {
    public static final Builder builder = new Builder();
    public Uri uri;

    public DialogUri(String str, Bundle bundle) {
        final Uri dialogUri;
        if (bundle == null) {
            bundle = new Bundle();
        }
        List<String> arrayList = new ArrayList<>(GamingAction.values().length);
        for (GamingAction action : GamingAction.values()) {
            arrayList.add(action.b());
        }
        if (arrayList.contains(str)) {
            // Gaming actions are opened on the gaming host
            dialogUri = Utilities.buildUri("fb.gg", "/dialog/" + str, bundle);
        } else {
            dialogUri = builder.buildDialogUri(str, bundle);
        }
        uri = dialogUri;
    }

    public static final class Builder {
        public final Uri buildDialogUri(String str, Bundle bundle) {
            String host = ServerProtocol.getDialogAuthority();
            sdk.Sdk sdkInstance = sdk.Sdk.INSTANCE;
            // With path prefix /v1 and name share, the path becomes /v1/dialog/share.
            return Utilities.buildUri(host, sdk.Sdk.getPathPrefix() + "/" + "dialog/" + str, bundle);
        }
    }
}
