/*
 * Implements the live-room contract's model for gifts, chat, room info, friends, red packets,
 * packet histories and the quiz balance. Every method passes its FormBody unchanged to the
 * same-named method of the shared API object and returns that Flowable as it is. Nothing is cached
 * or subscribed here, so each call looks up QLiveRetrofitClient again and the caller owns
 * threading, subscription and the handling of status codes.
 */
package com.ql.shor.qlive_model;

import com.example.sharelib.GiftData;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveDrawHistory;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveChatResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo;
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketRecord;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketResult;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedpacketList;
import com.ql.shor.qlive_model.qlive_entity.QLiveReturnHistory;
import com.ql.shor.qlive_model.qlive_entity.QLiveSendHistory;
import com.ql.shor.qlive_model.qlive_entity.QLiveSendRedpResult;
import io.reactivex.Flowable;
import java.util.ArrayList;
import okhttp3.FormBody;
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat;
import com.ql.shor.qlive_net.QLiveRetrofitClient;

/**
 * Passes each live-room request unchanged to the shared API.
 */
public class QLiveSuperPlayerModel implements QLiveSuperPlayerContrat.Model {

    /**
     * The data is a list of GiftData, the base type of QLiveChatGiftBean. Any page or bag values a
     * caller needs are not part of this reply.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<GiftData>>> getGiftList(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().getGiftList(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveLiveChatResponse>> getLiveChat(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().getLiveChat(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveLiveInfo>> getLiveInfo(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().getLiveInfo(params);
    }

    /**
     * Uses the raw response type, so the caller can read status and msg but gets no typed data
     * from it.
     */
    @Override
    public Flowable<QLiveBaseResponse> sendGift(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().sendGift(params);
    }

    /**
     * The data is a bare String, not a bean, so any structure in it is left for the caller to
     * parse.
     */
    @Override
    public Flowable<QLiveBaseResponse<String>> addOperateFriend(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().addOperateFriend(params);
    }

    /**
     * Returns a single QLiveRedpacketList object, unlike availablePackage below, which returns a
     * list of QLiveRedPacketMsg.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveRedpacketList>> packageList(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().packageList(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>> availablePackage(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().availablePackage(params);
    }

    /**
     * Sending and drawing a packet each have their own result type, QLiveSendRedpResult here and
     * QLiveRedPacketResult below, so the two replies can't be handled by one code path.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveSendRedpResult>> sendPackage(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().sendPackage(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveRedPacketResult>> drawPackage(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().drawPackage(params);
    }

    /**
     * This and the next three histories come wrapped in QLivePageInfo, so the caller reads one
     * page per request and passes paging values in the FormBody.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLivePageInfo<QLiveSendHistory>>> sendHistoryList(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().sendHistoryList(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLivePageInfo<QLiveRedPacketRecord>>> packageWinnerList(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().packageWinnerList(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLivePageInfo<QLiveReturnHistory>>> returnHistoryList(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().returnHistoryList(params);
    }

    /**
     * The rows of this page are QLiveDrawHistory beans.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLivePageInfo<QLiveDrawHistory>>> drawHistoryList(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().drawHistoryList(params);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveQuizBean>> getQuizBalance(FormBody params) {
        return QLiveRetrofitClient.getInstance().getApi().getQuizBalance(params);
    }
}
