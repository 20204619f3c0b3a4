package app.dispatch;

import com.ql.shor.qlive_contract.QLiveHomeContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan;
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLivePersonalAnchorInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;

import java.util.ArrayList;
import java.util.Map;

// No-op callbacks for QLiveHomeContract.View.
public final class QLiveHomeCallbacks {

    /**
     * Every method here has an empty body. Neither the view nor the payload is read, so null
     * arguments never throw. Call order and repeated calls have no effect.
     */
    public static void onBannerListLoaded(QLiveHomeContract.View view, ArrayList beans) {
    }

    public static void onRaceTagLoaded(QLiveHomeContract.View view, QLiveRaceTagBean bean) {
    }

    /**
     * Despite the failure name, this behaves like every success method here: it ignores its input.
     */
    public static void onRecommendFailed(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The raw Map is never read, so its key and value types do not matter here.
     */
    public static void onMapLoaded(QLiveHomeContract.View view, Map validator) {
    }

    public static void onFollowResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The raw ArrayList types in this class fix no element type. No list is read or changed, so
     * empty and null lists behave alike.
     */
    public static void onFollowListLoaded(QLiveHomeContract.View view, ArrayList anchors) {
    }

    public static void onUnfollowResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onHotListLoaded(QLiveHomeContract.View view, ArrayList tags) {
    }

    public static void onShortVideoLoaded(QLiveHomeContract.View view, QLiveShortVideo bean) {
    }

    public static void onLikeResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onCollectResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onSearchScoreLoaded(QLiveHomeContract.View view, QLiveSearchAllMatchScoreBean bean) {
    }

    public static void onLeagueMatchLoaded(QLiveHomeContract.View view, QLiveLeagueMatchBean matchBean) {
    }

    public static void onSportScoreListLoaded(QLiveHomeContract.View view, QLiveSportMatchScoreList bean) {
    }

    public static void onLeagueDetailLoaded(QLiveHomeContract.View view, QLiveLeagueMatchBean leagueBean) {
    }

    /**
     * The boxed Boolean is never unboxed, so a null state does not throw here.
     */
    public static void onStateChanged(QLiveHomeContract.View view, Boolean state) {
    }

    public static void onTopListLoaded(QLiveHomeContract.View view, ArrayList users) {
    }

    public static void onRecentListLoaded(QLiveHomeContract.View view, ArrayList list) {
    }

    public static void onSubscribeListLoaded(QLiveHomeContract.View view, ArrayList list) {
    }

    public static void onMatchListLoaded(QLiveHomeContract.View view, QLiveMatchList list) {
    }

    public static void onFeedListLoaded(QLiveHomeContract.View view, ArrayList list) {
    }

    public static void onTagListLoaded(QLiveHomeContract.View view, ArrayList tags) {
    }

    public static void onAnchorListLoaded(QLiveHomeContract.View view, ArrayList anchors) {
    }

    public static void onAnchorInfoLoaded(QLiveHomeContract.View view, QLivePersonalAnchorInfo info) {
    }

    public static void onHistoryListLoaded(QLiveHomeContract.View view, ArrayList anchors) {
    }

    public static void onUserRegistered(QLiveHomeContract.View view, QLiveUserRegist regist) {
    }

    public static void onCommonSuccess(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The type string is ignored; null and empty values are both accepted.
     */
    public static void onMessageLoaded(QLiveHomeContract.View view, String type) {
    }

    public static void onSaveResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onDeleteResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onUpdateResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onCreateResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onQueryResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onItemsLoaded(QLiveHomeContract.View view, ArrayList items) {
    }

    public static void onSubmitResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onExpertPlanLoaded(QLiveHomeContract.View view, QLiveGetExpertPlan bean) {
    }

    public static void onSportMatchesLoaded(QLiveHomeContract.View view, QLiveSportMatchList bean) {
    }

    public static void onReportResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onCancelResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onRetryResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onLoadMoreResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The message is not shown or logged, so nothing reaches the view.
     */
    public static void onErrorMessage(QLiveHomeContract.View view, String message) {
    }

    public static void onPageLoaded(QLiveHomeContract.View view, ArrayList pages) {
    }

    public static void onSwitchResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onToggleResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onSyncResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onVerifyResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onResetResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onBindPhoneResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void onAuthResult(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The extra state flag is ignored along with the response. True and false behave alike.
     */
    public static void onStatusResult(QLiveHomeContract.View view, QLiveBaseResponse validator, boolean state) {
    }
    public static void onBindResult(QLiveHomeContract.View view,QLiveBaseResponse validator){
    }

    /**
     * Takes no payload; calling it is a no-op even when view is null.
     */
    public static void onRefreshDone(QLiveHomeContract.View view) {
    }

    /**
     * Same contract as the other methods: ui and v are ignored.
     */
    public static void onCheckResult(QLiveHomeContract.View ui, QLiveBaseResponse v) {
    }
}
