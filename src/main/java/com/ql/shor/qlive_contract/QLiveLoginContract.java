/*
 * Defines the MVP contract for login and account flows: password login and registration, qq and wx
 * third-party login, phone binding, password change, verification codes and common config. Model
 * methods return Flowables of QLiveBaseResponse, Presenter methods take plain strings, and the
 * View's default callbacks receive the results.
 */
package com.ql.shor.qlive_contract;

import com.ql.lib.base.BaseQLiveView;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveCheckThirdBindPhoneRes;
import com.ql.shor.qlive_model.qlive_entity.QLiveCodeMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;

import io.reactivex.Flowable;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public interface QLiveLoginContract {
    // model层 定义我们所需要跟服务器进行交互来实现的方法
    interface Model {
        /**
         * userLogin, userRegist, changePwd and getCode accept any OkHttp RequestBody, while the
         * other calls require a FormBody, which is itself a RequestBody subclass.
         */
        Flowable<QLiveBaseResponse<QLiveUserRegist>> userLogin(RequestBody params);
        Flowable<QLiveBaseResponse<QLiveUserRegist>> qqlogin(FormBody params);
        Flowable<QLiveBaseResponse<QLiveUserRegist>> wxLogin(FormBody params);
        Flowable<QLiveBaseResponse<QLiveUserRegist>> userRegist(RequestBody params);
        Flowable<QLiveBaseResponse<QLiveUserRegist>> changePwd(RequestBody params);
        Flowable<QLiveBaseResponse<QLiveCheckThirdBindPhoneRes>> thirdCheckPhone(FormBody params);
        Flowable<QLiveBaseResponse> bindPhone(FormBody formBody);
        Flowable<QLiveBaseResponse<QLiveCodeMsg>> getCode(RequestBody params);
        Flowable<QLiveBaseResponse<QLiveUserConfig>> getCommonConfig(FormBody params);


    }

    // view 层 定义View 中最为核心的显示信息
    interface View extends BaseQLiveView {

        default void getCode(QLiveBaseResponse<QLiveCodeMsg> codeBaseResponse) {}

        default void getCommonConfig(QLiveBaseResponse<QLiveUserConfig> codeBaseResponse) {}

        default void userLogin(QLiveBaseResponse<QLiveUserRegist> userRegistResponse) {}

        default void userRegist(QLiveBaseResponse<QLiveUserRegist> userRegistResponse) {}

        default void bindPhone(QLiveBaseResponse codeBaseResponse) {}

        /**
         * thirdBindPhone hands back the third-party source, access token, open id and a phoneBound
         * flag instead of a server response, so the View can continue the third-party flow
         * according to whether a phone is bound.
         */
        default void thirdBindPhone(String thirdSource, String accessToken, String openId, boolean phoneBound) {}

    }
    interface Presenter {
        void userLogin(String account,String password);
        void userRegist(String account,String code,String password,String nickName,String invitationCode);
        void changePwd(String account,String code,String password);
        void qqLogin(String openid,String nickname);
        void wxLogin(String unionid, String nickname);
        /**
         * The WithPhone variants add an account and an invitation code to the third-party id and
         * nickname used by qqLogin and wxLogin.
         */
        void qqLoginWithPhone(String openId, String nickname, String account, String invitationCode);
        void wxLoginWithPhone(String unionId, String nickname, String account, String invitationCode);
        void checkThirdBindPhone(String openId, String nickName, String type);
        void bindPhone(String unionId, String type, String account);
        void getCode(String toUserId,String openOrReg,String account);
        void getCommonConfig();
    }
}
