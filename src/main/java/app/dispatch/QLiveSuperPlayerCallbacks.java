package app.dispatch;

import androidx.annotation.Nullable;

import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveChatResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo;

import java.util.ArrayList;

// No-op callbacks for QLiveSuperPlayerContrat.View.
public final class QLiveSuperPlayerCallbacks {

    /**
     * All methods are empty and ignore their arguments, so null payloads never throw.
     */
    public static void onPlayUrlLoaded(QLiveSuperPlayerContrat.View view, String url) {
    }

    public static void onLiveInfoResult(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }

    public static void onPlayerStateResult(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }

    public static void onStreamResult(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }

    /**
     * Neither room data nor chat is read, so isMySelf makes no difference here.
     */
    public static void onLiveRoomLoaded(QLiveSuperPlayerContrat.View view, boolean isMySelf, QLiveLiveInfo liveInfo, QLiveLiveChatResponse chat) {
    }

    public static void onGiftResult(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }
    public static void onBarrageResult(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator){
    }

    public static void onFollowAnchorResult(QLiveSuperPlayerContrat.View ui, QLiveBaseResponse v) {
    }

    public static void onReportAnchorResult(QLiveSuperPlayerContrat.View ui, QLiveBaseResponse v) {
    }

    public static void onMuteResult(QLiveSuperPlayerContrat.View view, QLiveBaseResponse validator) {
    }

    public static void onShareResult(QLiveSuperPlayerContrat.View ui, QLiveBaseResponse v) {
    }

    public static void onNoticeLoaded(QLiveSuperPlayerContrat.View ui, String notice) {
    }

    /**
     * The raw ArrayList is never read, so its element type and size do not matter.
     */
    public static void onViewerListLoaded(QLiveSuperPlayerContrat.View ui, ArrayList guidance) {
    }

    /**
     * A null info is allowed here and, like any other value, is ignored.
     */
    public static void onTipMessageLoaded(QLiveSuperPlayerContrat.View ui, @Nullable String info) {
    }
}
