/*
 * Sets the digests on a KeyGenParameterSpec.Builder and returns that same builder for chaining.
 */
package app.signing;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyDigestSetter {

    public static KeyGenParameterSpec.Builder applyDigests(
            KeyGenParameterSpec.Builder builder,
            String[] digests
    ) {
        return builder.setDigests(digests);
    }
}
