/*
 * Static hooks that take a login listener and a platform, one for an error with its cause and one
 * for cancellation.
 */
package com.ql.shor.qlive_umeng;

public final class LoginNotifier {

    public static void notifyError(QLiveUmengLogin.OnLoginListener listener, Platform platform, Throwable throwable) {
    }

    public static void notifyCancel(QLiveUmengLogin.OnLoginListener listener, Platform platform) {
    }

}
