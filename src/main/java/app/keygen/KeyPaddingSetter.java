/*
 * Sets encryption paddings on a KeyGenParameterSpec.Builder, returning the same builder so further
 * setters can chain.
 */
package app.keygen;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyPaddingSetter {

    public static KeyGenParameterSpec.Builder applyEncryptionPaddings(
            KeyGenParameterSpec.Builder builder,
            String[] paddings
    ) {
        return builder.setEncryptionPaddings(paddings);
    }
}
