/*
 * Gives the address-list result a static entry point whose empty body never calls the view.
 */
package app.dispatch;

import com.ql.shor.qlive_contract.QLiveAddressContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;

// No-op callbacks for QLiveAddressContract.View.
public final class QLiveAddressCallbacks {

    public static void getUserAddressList(QLiveAddressContract.View view, QLiveBaseResponse response) {
    }
}
