package app.dispatch;

import com.ql.shor.qlive_contract.QLiveLoginContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;

// No-op callbacks for QLiveLoginContract.View.
public final class QLiveLoginCallbacks {

    /**
     * All methods here are empty, so the view is never told about the result, whatever the
     * outcome.
     */
    public static void bindPhone(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }

    public static void getCode(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }

    public static void getCommonConfig(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }

    /**
     * The source, token and openid are dropped: nothing is stored or forwarded. The bound flag has
     * no effect.
     */
    public static void thirdBindPhone(QLiveLoginContract.View view, String thirdSource, String accessToken, String openId, boolean phoneBound) {
    }

    public static void userLogin(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }

    public static void userRegist(QLiveLoginContract.View view, QLiveBaseResponse response) {
    }
}
