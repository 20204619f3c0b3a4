/*
 * Sets signature paddings on a KeyGenParameterSpec.Builder and returns that same builder for
 * further chaining.
 */
package app.signing;

import android.security.keystore.KeyGenParameterSpec;

public final class SignaturePaddingSetter {

    public static KeyGenParameterSpec.Builder applySignaturePaddings(
            KeyGenParameterSpec.Builder builder,
            String[] paddings
    ) {
        return builder.setSignaturePaddings(paddings);
    }
}
