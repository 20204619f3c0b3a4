/*
 * Sets the block modes on a KeyGenParameterSpec.Builder and returns that same builder for
 * chaining.
 */
package app.keygen;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyBlockModeSetter {

    public static KeyGenParameterSpec.Builder applyBlockModes(
            KeyGenParameterSpec.Builder builder,
            String[] modes
    ) {
        return builder.setBlockModes(modes);
    }
}
