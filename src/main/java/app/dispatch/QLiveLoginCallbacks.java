package app.dispatch;

import com.ql.shor.qlive_contract.QLiveLoginContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;

// No-op callbacks for QLiveLoginContract.View.
public final class QLiveLoginCallbacks {

    /**
     * All methods here are empty, so the view is never told about the result, whatever the
     * outcome.
     */
    public static void onSmsSent(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }

    public static void onRegisterResult(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }

    public static void onVerifyCodeResult(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }

    /**
     * The user id and both tokens are dropped: nothing is stored or forwarded. The auth flag has
     * no effect.
     */
    public static void onPasswordLoginResult(QLiveLoginContract.View view, String userId, String token, String rongToken, boolean auth) {
    }

    public static void onThirdPartyLoginResult(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }

    public static void onLogoutResult(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }
}
