/*
 * Carries the outcome of a Umeng third-party login to app code. LoginListenerWrapper implements
 * UMAuthListener, maps the SDK's SHARE_MEDIA to the app's Platform once at construction, and
 * forwards completion, error and cancel to an OnLoginListener. On success the SDK's result map
 * becomes an immutable LoginData.
 */
package com.ql.shor.qlive_umeng;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;
import java.util.Map;

public final class QLiveUmengLogin {

    public interface OnLoginListener {

        void onSucceed(Platform platform, LoginData data);

        void onError(Platform platform, Throwable error);

        void onCancel(Platform platform);

    }

    /**
     * Holds the listener through a SoftReference, so callbacks are silently dropped once the
     * listener has been reclaimed; each callback checks get() before forwarding.
     */
    public static final class LoginListenerWrapper extends SoftReference<OnLoginListener> implements UMAuthListener {

        private final Platform mPlatform;

        LoginListenerWrapper(SHARE_MEDIA share_media, OnLoginListener referent) {
            super(referent);
            switch (share_media) {
                case WEIXIN:
                    mPlatform = Platform.WECHAT;
                    break;
                case QQ:
                    mPlatform = Platform.QQ;
                    break;
                default:
                    // Only WEIXIN and QQ are mapped; any other media fails here, before the SDK
                    // request is made.
                    throw new IllegalStateException("are you ok?");
            }
        }

        /**
         * The start event is not forwarded.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (get() != null) {
                get().onSucceed(mPlatform, new LoginData(map));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (get() != null) {
                get().onError(mPlatform, throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (get() != null) {
                get().onCancel(mPlatform);
            }
        }
    }

    public static final class LoginData {

        private final String mId;
        private final String mName;
        private final String mSex;
        private final String mAvatar;
        private final String mToken;
        private final String mOpenId;

        /**
         * Each field is read by key from the SDK map, and an absent key leaves that field null.
         */
        LoginData(Map<String, String> data) {
            mId = data.get("uid");// 用户id
            mName = data.get("name");// 用户名称
            mSex = data.get("gender");// 性别
            mAvatar = data.get("iconurl");// 用户大头像
            mToken = data.get("accessToken");// 认证票据，获取个人信息的凭证
            mOpenId = data.get("openid");
        }

        public String getAvatar() {
            return mAvatar;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getOpenId() {
            return mOpenId;
        }

        public String getSex() {
            return mSex;
        }

        public String getToken() {
            return mToken;
        }

        /**
         * True only when the gender value equals the Chinese word for male; English values or null
         * give false.
         */
        public boolean isMan() {
            return "男".equals(mSex);
        }

        @Override
        public String toString() {
            // Serializes all of this object's fields with Gson, so the JSON includes the access
            // token and the open id.
            return (new Gson()).toJson(this);
        }
    }


}
