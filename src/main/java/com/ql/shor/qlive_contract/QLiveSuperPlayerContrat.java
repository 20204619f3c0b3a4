/*
 * Defines the MVP contract for a live room player: the gift list and sending gifts, live info and
 * chat, the group owner's add-friend call, red packets with their send, draw, winner and return
 * histories, and quiz balance. Model methods map a FormBody to a Flowable of QLiveBaseResponse.
 * Presenter methods take plain values and return nothing, and the View's empty default callbacks
 * receive the results.
 */
package com.ql.shor.qlive_contract;

import androidx.annotation.Nullable;

import com.example.sharelib.GiftData;
import com.ql.lib.base.BaseQLiveView;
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

public interface QLiveSuperPlayerContrat {
    interface Model {
        Flowable<QLiveBaseResponse<ArrayList<GiftData>>> getGiftList(FormBody params);
        Flowable<QLiveBaseResponse<QLiveLiveChatResponse>> getLiveChat(FormBody params);
        Flowable<QLiveBaseResponse<QLiveLiveInfo>> getLiveInfo(FormBody params);
        /**
         * sendGift returns a raw QLiveBaseResponse, so its payload is untyped; the View's
         * sendSuccess takes only a gift number string.
         */
        Flowable<QLiveBaseResponse> sendGift(FormBody params);

        //群主添加好友
        Flowable<QLiveBaseResponse<String>> addOperateFriend(FormBody params);

        //红包
        Flowable<QLiveBaseResponse<QLiveRedpacketList>> packageList(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>> availablePackage(FormBody params);
        Flowable<QLiveBaseResponse<QLiveSendRedpResult>> sendPackage(FormBody params);
        Flowable<QLiveBaseResponse<QLiveRedPacketResult>> drawPackage(FormBody params);
        /**
         * The four history calls return QLivePageInfo pages, matching the int page taken by the
         * corresponding Presenter methods.
         */
        Flowable<QLiveBaseResponse<QLivePageInfo<QLiveSendHistory>>> sendHistoryList(FormBody params);
        Flowable<QLiveBaseResponse<QLivePageInfo<QLiveRedPacketRecord>>> packageWinnerList(FormBody params);
        Flowable<QLiveBaseResponse<QLivePageInfo<QLiveReturnHistory>>> returnHistoryList(FormBody params);
        Flowable<QLiveBaseResponse<QLivePageInfo<QLiveDrawHistory>>> drawHistoryList(FormBody params);

        // 竞猜
        Flowable<QLiveBaseResponse<QLiveQuizBean>> getQuizBalance(FormBody params);

    }

    interface Presenter {
        void availablePackage(String anchorid);
        void drawHistoryList(int page);
        void drawPackage(String orderid);
        void getGiftList();
        void getLiveInfo(String liveId);
        void getQuizBalance(String quiz_id);
        void packageList();
        void packageWinnerList(String orderid, int page);
        void returnHistoryList(int page);
        void sendHistoryList(int page);
        /**
         * Every sendPackage argument is a String, including the only_room and only_attent options,
         * so order matters and the compiler cannot catch swapped values.
         */
        void sendPackage(String lm_id, String anchorid, String liveid, String only_room, String only_attent);
        void addOperateFriend(String liveid, String operate_uid);
    }

    interface View extends BaseQLiveView {
        default void showMessage(@Nullable String message) {}
        default void sendSuccess(String giftNumber) {}

        /**
         * Delivers the live info and the chat response in one call, with isFirstLoad telling the
         * first load apart from later ones, while the Presenter exposes only getLiveInfo(liveId)
         * to start it.
         */
        default void getLiveInfo(boolean isFirstLoad,QLiveLiveInfo liveInfo,QLiveLiveChatResponse liveChat) {}

        /**
         * Gets a String message, not the String-typed response that the Model's addOperateFriend
         * returns.
         */
        default void addOperateFriend(String message) {}

        default void setGiftList(ArrayList<GiftData> myNumberList) {}

        //红包
        default void packageList(QLiveBaseResponse<QLiveRedpacketList> response) {}
        /**
         * This method and setGiftList have the same signatures and empty defaults as in the home
         * contract's View. A class implementing both Views must therefore override them to resolve
         * the clashing defaults.
         */
        default void availablePackage(QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>> data) {}
        default void sendPackage(QLiveBaseResponse<QLiveSendRedpResult> response) {}
        default void drawPackage(QLiveBaseResponse<QLiveRedPacketResult> response) {}
        default void sendHistoryList(QLiveBaseResponse<QLivePageInfo<QLiveSendHistory>> response) {}
        default void packageWinnerList(QLiveBaseResponse<QLivePageInfo<QLiveRedPacketRecord>> response) {}
        default void returnHistoryList(QLiveBaseResponse<QLivePageInfo<QLiveReturnHistory>> response) {}
        default void drawHistoryList(QLiveBaseResponse<QLivePageInfo<QLiveDrawHistory>> response) {}

        // 竞猜
        default void getQuizBalance(QLiveBaseResponse<QLiveQuizBean> response) {}
    }
}
