/*
 * Turns a configured KeyGenParameterSpec.Builder into its finished KeyGenParameterSpec; call it
 * after the setters.
 */
package app.keygen;

import android.security.keystore.KeyGenParameterSpec;

public final class KeySpecBuilder {

    public static KeyGenParameterSpec buildSpec(KeyGenParameterSpec.Builder builder) {
        return builder.build();
    }
}
