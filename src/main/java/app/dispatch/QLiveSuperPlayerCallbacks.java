/*
 * Gives each QLiveSuperPlayerContrat.View result a static entry point with an empty body; calls
 * never reach the view, share no state and need no order.
 */
package app.dispatch;

import androidx.annotation.Nullable;

import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveChatResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo;

import java.util.ArrayList;

// No-op callbacks for QLiveSuperPlayerContrat.View.
public final class QLiveSuperPlayerCallbacks {

    public static void addOperateFriend(QLiveSuperPlayerContrat.View view, String friendId) {
    }

    public static void availablePackage(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }

    public static void drawHistoryList(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }

    public static void drawPackage(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }

    /**
     * The self flag, live info and chat response are all ignored; true and false take the same
     * path.
     */
    public static void getLiveInfo(QLiveSuperPlayerContrat.View view, boolean isMySelf, QLiveLiveInfo liveInfo, QLiveLiveChatResponse chat) {
    }

    public static void getQuizBalance(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }
    public static void sendPackage(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator){
    }

    public static void packageList(QLiveSuperPlayerContrat.View ui, QLiveBaseResponse v) {
    }

    public static void packageWinnerList(QLiveSuperPlayerContrat.View ui, QLiveBaseResponse v) {
    }

    public static void returnHistoryList(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }

    public static void sendHistoryList(QLiveSuperPlayerContrat.View ui, QLiveBaseResponse v) {
    }

    /**
     * The notice string is not read, so no success text reaches the view.
     */
    public static void sendSuccess(QLiveSuperPlayerContrat.View ui, String notice) {
    }

    /**
     * The list is a raw ArrayList and is never iterated, so empty and null lists behave alike.
     */
    public static void setGiftList(QLiveSuperPlayerContrat.View ui, ArrayList guidance) {
    }

    public static void showMessage(QLiveSuperPlayerContrat.View ui, @Nullable String info) {
    }
}
