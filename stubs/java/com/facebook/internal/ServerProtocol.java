// Stand-in for the Facebook SDK's ServerProtocol: the host that web dialogs open on.
package com.facebook.internal;

public final class ServerProtocol {
    private static final String FACEBOOK_DOMAIN = "facebook.com";

    private ServerProtocol() {
    }

    public static String getDialogAuthority() {
        return "m." + FACEBOOK_DOMAIN;
    }
}
