/*
 * Gives each QLiveHomeContract.View result a static entry point whose body is empty, so a call
 * here never reaches the view or changes any state. The methods share no fields and depend on no
 * call order, so each may be called any number of times, in any sequence, with the same outcome.
 */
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
     * Receives the sub-tab list as a raw ArrayList; the empty body reads no element, so an empty
     * or null list ends the same way as a full one.
     */
    public static void getRaceSubTab(QLiveHomeContract.View view, ArrayList beans) {
    }

    public static void getRaceTag(QLiveHomeContract.View view, QLiveRaceTagBean bean) {
    }

    /**
     * Like every method here, it ignores its input.
     */
    public static void getRealLives(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The counts come as an untyped Map that is never read, so neither its keys nor a null map
     * affect the outcome.
     */
    public static void getRecentMatchCount(QLiveHomeContract.View view, Map validator) {
    }

    public static void getShareMessageAward(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getShortVideoList(QLiveHomeContract.View view, ArrayList anchors) {
    }

    public static void getTaskInfo(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getTimeData(QLiveHomeContract.View view, ArrayList tags) {
    }

    public static void getVideoInfo(QLiveHomeContract.View view, QLiveShortVideo bean) {
    }

    public static void likeMoment(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void order(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void searchAllMatchScore(QLiveHomeContract.View view, QLiveSearchAllMatchScoreBean bean) {
    }

    /**
     * Shares its payload type, QLiveLeagueMatchBean, with searchTeamScore below; both drop the
     * bean without passing it on.
     */
    public static void searchLeagueMatchScore(QLiveHomeContract.View view, QLiveLeagueMatchBean matchBean) {
    }

    public static void searchMatchScore(QLiveHomeContract.View view, QLiveSportMatchScoreList bean) {
    }

    public static void searchTeamScore(QLiveHomeContract.View view, QLiveLeagueMatchBean leagueBean) {
    }

    /**
     * The state is a boxed Boolean that is never unboxed, so a null value throws nothing here.
     */
    public static void setAttent(QLiveHomeContract.View view, Boolean state) {
    }

    public static void setAttentUser(QLiveHomeContract.View view, ArrayList users) {
    }

    public static void setAttentUserNo(QLiveHomeContract.View view, ArrayList list) {
    }

    public static void setGiftList(QLiveHomeContract.View view, ArrayList list) {
    }

    /**
     * Neither the match list nor the view is dereferenced, so a null for either returns without an
     * exception.
     */
    public static void setMatchInfo(QLiveHomeContract.View view, QLiveMatchList list) {
    }

    public static void setMoment(QLiveHomeContract.View view, ArrayList list) {
    }

    public static void setMomentDetail(QLiveHomeContract.View view, ArrayList tags) {
    }

    public static void setNotalk(QLiveHomeContract.View view, ArrayList anchors) {
    }

    public static void setPersonalAnchorInfo(QLiveHomeContract.View view, QLivePersonalAnchorInfo info) {
    }

    public static void setRoomManager(QLiveHomeContract.View view, ArrayList anchors) {
    }

    /**
     * The registration bean is not stored in any field; once this returns, the class holds no
     * reference to it.
     */
    public static void setUserInfo(QLiveHomeContract.View view, QLiveUserRegist regist) {
    }

    public static void addSendCommentStage(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The type string is never read, so no message text reaches the view from this call.
     */
    public static void showMgs(QLiveHomeContract.View view, String type) {
    }

    public static void attentAnchorFollow(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void attentMatch(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void availablePackage(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void collectMoment(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getAnchorMatch(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The banner items list is raw and unread, so its size sets no work: the call costs the same
     * for zero items or many.
     */
    public static void getBannerRecMatch(QLiveHomeContract.View view, ArrayList items) {
    }

    public static void getCheckIn(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The expert plan bean passes through untouched, and the view gets no callback for it.
     */
    public static void getExpertPlan(QLiveHomeContract.View view, QLiveGetExpertPlan bean) {
    }

    public static void getFllowMatchList(QLiveHomeContract.View view, QLiveSportMatchList bean) {
    }

    public static void getGoodList(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getHomePopAd(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getInviteFriendAward(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getLiveByAnchorLive(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The id is not used or logged, so nothing reaches the view.
     */
    public static void getLiveByAnchorPerson(QLiveHomeContract.View view, String id) {
    }

    public static void getLiveExpertPlanList(QLiveHomeContract.View view, ArrayList pages) {
    }

    public static void getMatchList(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getNews(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getNotifyMsg(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getOnlineAward(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getOrderList(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getProfitConsumeType(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    public static void getProfitList(QLiveHomeContract.View view, QLiveBaseResponse validator) {
    }

    /**
     * The trailing boolean picks no branch: true and false run the same empty body.
     */
    public static void getQuizList(QLiveHomeContract.View view, QLiveBaseResponse validator, boolean state) {
    }
    /**
     * Takes the same view and response pair as addSendCommentStage and likewise returns at once.
     */
    public static void addWatchLiveStage(QLiveHomeContract.View view,QLiveBaseResponse validator){
    }

    /**
     * Takes only the view and no payload; the call returns at once without invoking anything on
     * it.
     */
    public static void unlockMoment(QLiveHomeContract.View view) {
    }

    /**
     * Uses the same view and response shape as attentAnchorFollow and attentMatch, and like them
     * returns without acting.
     */
    public static void attentAnchor(QLiveHomeContract.View ui, QLiveBaseResponse v) {
    }
}
