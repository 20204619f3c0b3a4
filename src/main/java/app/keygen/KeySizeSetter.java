/*
 * Sets the key size in bits on a KeyGenParameterSpec.Builder, returning it for chaining.
 */
package app.keygen;

import android.security.keystore.KeyGenParameterSpec;

public final class KeySizeSetter {

    public static KeyGenParameterSpec.Builder applyKeySize(
            KeyGenParameterSpec.Builder builder,
            int keySize
    ) {
        return builder.setKeySize(keySize);
    }
}
