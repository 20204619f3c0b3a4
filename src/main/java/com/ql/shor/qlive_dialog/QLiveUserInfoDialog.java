/*
 * Builds a full-screen profile card for a user in a live room. The Builder collects the user, a
 * level type, a status and an anchor id. create() inflates the layout, fills in the avatar, name,
 * level, gender, age and fan count, asks the server whether the user is followed, and attaches
 * handlers for follow, chat, home page, close, report and manage. The follow state lives in the
 * Builder's attentState field and is shared between the initial check and the follow toggle.
 */
package com.ql.shor.qlive_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ql.shor.R;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveChatActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveReportItemActivity;
import com.ql.shor.qlive_util.HttpUtils;
import com.ql.shor.qlive_util.MyUserInstance;

import de.hdodenhof.circleimageview.CircleImageView;

public class QLiveUserInfoDialog extends Dialog {

    public QLiveUserInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sizing runs after super.show(): both dimensions become MATCH_PARENT and the decor padding is
     * cleared, so the dialog covers the screen.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public Dialog getDialog() {
        return this;
    }

    public static class Builder {
        private Context context;
        private ImageView iv_level, iv_sex;
        QLiveUserRegist userRegist;
        String anchorid;
        /**
         * type "1" selects the user level icon; any other value selects the anchor level icon.
         */
        String type = "1";
        /**
         * status "1" shows the report button; any other value shows the manager button instead and
         * is passed on to the manage dialog.
         */
        String status = "1";
        CircleImageView avatarView;
        TextView nameView, ageView, fansView, followView, chatView, homeView;
        RelativeLayout ageLayout, closeLayout,reportLayout,managerLayout;
        /**
         * "0" means not followed and "1" means followed; the follow check writes it and each
         * successful toggle flips it.
         */
        String attentState = "0";

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Looks up every view create() uses, so it must run on the inflated layout before any of
         * them are filled.
         */
        private void initView(View viewLayout) {
            iv_level = viewLayout.findViewById(R.id.iv_level);
            iv_sex = viewLayout.findViewById(R.id.iv_sex);
            avatarView = viewLayout.findViewById(R.id.civ_avatar);
            nameView = viewLayout.findViewById(R.id.tv_name);
            ageView = viewLayout.findViewById(R.id.tv_age);
            fansView = viewLayout.findViewById(R.id.tv_fans);
            followView = viewLayout.findViewById(R.id.tv_guanzhu);
            chatView = viewLayout.findViewById(R.id.tv_sixin);
            homeView = viewLayout.findViewById(R.id.tv_zhuye);
            ageLayout = viewLayout.findViewById(R.id.rl_age);
            closeLayout = viewLayout.findViewById(R.id.rL_close);
            reportLayout = viewLayout.findViewById(R.id.rl_report);
            managerLayout = viewLayout.findViewById(R.id.rl_manager);
        }

        /**
         * Setters must be called before create(), since userRegist, type and status are read here
         * once; anchorid and attentState are read later, at click time. Returns null when no
         * context was given.
         */
        public QLiveUserInfoDialog create() {
            if (context == null)
                return null;
            // 创建自定义样式dialog
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final QLiveUserInfoDialog dialog = new QLiveUserInfoDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_user_info_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            initView(layout);
            dialog.setContentView(layout);
            // Without a user, the header stays as in the layout and no follow check is made.
            if (userRegist != null) {
                Glide.with(context)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.moren))
                        .load(userRegist.getAvatar())
                        .into(avatarView);

                nameView.setText(userRegist.getNick_name());
                if (TextUtils.equals(type, "1")) {
                    Glide.with(context).load(MyUserInstance.getInstance().getLevel(userRegist.getUser_level())).into(iv_level);
                } else {
                    Glide.with(context).load(MyUserInstance.getInstance().getAnchorLevel(userRegist.getAnchor_level())).into(iv_level);
                }
                ageView.setText(userRegist.getProfile().getAge());
                // Only "0" and "1" set an icon, so any other gender leaves iv_sex empty; only "1"
                // also switches the age background.
                switch (userRegist.getProfile().getGender()) {
                    case "0":
                        Glide.with(context).load(R.mipmap.girl).into(iv_sex);
                        break;
                    case "1":
                        Glide.with(context).load(R.mipmap.boy).into(iv_sex);
                        ageLayout.setBackgroundResource(R.drawable.shape_corner_blue4);
                        break;
                }
                // Counts above 10000 are shown in units of ten thousand using integer division, so
                // 25000 shows 粉丝：2w, while exactly 10000 shows the raw number.
                if (Integer.valueOf(userRegist.getFans_count()) > 10000) {
                    fansView.setText("粉丝：" + Integer.valueOf(userRegist.getFans_count()) / 10000 + "w");
                } else {
                    fansView.setText("粉丝：" + userRegist.getFans_count());
                }
            }

            // The follow check needs a logged-in token; otherwise the label keeps its layout text
            // and attentState stays "0".
            if (userRegist != null && MyUserInstance.getInstance() != null && MyUserInstance.getInstance().hasToken()) {
                HttpUtils.getInstance().checkAttent(userRegist.getId(), new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null || response.body() == null)
                            return;
                        try {
                            JSONObject jsonObject = JSON.parseObject(response.body());
                            if (jsonObject != null) {
                                // Only a response with status "0" updates the state. Within it, a
                                // missing data object or any attented value other than "0" counts
                                // as followed.
                                if (TextUtils.equals(jsonObject.getString("status"), "0")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    if (jsonObject1 != null && TextUtils.equals(jsonObject1.getString("attented"), "0")) {
                                        followView.setText("关注");
                                        attentState = "0";
                                    } else {
                                        followView.setText("已关注");
                                        attentState = "1";
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed, leaving the label unchanged.
                            e.printStackTrace();
                        }

                    }
                });
            }
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the builder's context to be an Activity, here and in the
                    // chat and report handlers.
                    if (MyUserInstance.getInstance().visitorIsLogin((Activity) context)) {
                        String state = "";
                        // The request asks for the opposite of the current state: "0" sends "1" to
                        // follow, and anything else sends "0" to unfollow.
                        if (TextUtils.equals(attentState, "0")) {
                            state = "1";
                        } else {
                            state = "0";
                        }
                        HttpUtils.getInstance().attentAnchor(userRegist.getId(), state, new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                if (context == null) {
                                    return;
                                }
                                JSONObject jsonObject = HttpUtils.getInstance().check(response);
                                if (jsonObject.get("status") == null) {
                                    return;
                                }
                                // The local state and label flip only when the server answers
                                // status "0"; any other answer leaves both unchanged.
                                if (TextUtils.equals(jsonObject.get("status").toString(), "0")) {
                                    if (TextUtils.equals(attentState, "0")) {
                                        attentState = "1";
                                        followView.setText("已关注");
                                    } else {
                                        attentState = "0";
                                        followView.setText("关注");
                                    }

                                }
                            }
                        });
                    }
                }
            });

            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat and report also require visitorIsLogin to pass, while the home page
                    // opens without that check.
                    if (MyUserInstance.getInstance().visitorIsLogin((Activity) context))
                        MyUserInstance.getInstance().startChatActivity(context, userRegist.getId(), userRegist.getNick_name(), QLiveChatActivity.class);
                }
            });

            homeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both extras carry the same user id, under the keys data and id.
                    context.startActivity(new Intent(context, QLiveAnchorCenterFollowActivity.class)
                            .putExtra("data",userRegist.getId()).putExtra("id", userRegist.getId()));
                }
            });

            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Exactly one of the report and manager buttons is visible.
            if(TextUtils.equals(status,"1")){
                reportLayout.setVisibility(View.VISIBLE);
                managerLayout.setVisibility(View.GONE);
            }else{
                reportLayout.setVisibility(View.GONE);
                managerLayout.setVisibility(View.VISIBLE);
            }

            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(MyUserInstance.getInstance().visitorIsLogin((Activity) context)){
                        Intent reportIntent = new Intent(context, QLiveReportItemActivity.class);
                        reportIntent.putExtra("REPORT_ID", userRegist.getId()); // 被举报用户的ID
                        reportIntent.putExtra("REPORT_TYPE", "1"); // 类型，1：User
                        context.startActivity(reportIntent);
                    }
                }
            });
            managerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without an anchor id, the manage button does nothing. The value is read here
                    // at click time, so setAnchorid can still change it after create().
                    if(anchorid == null)
                        return;
                    QLiveManageDialog.Builder builder1 = new QLiveManageDialog.Builder(context);
                    builder1.setUserid(userRegist.getId());
                    builder1.setUsername(userRegist.getNick_name());
                    builder1.setAnchorid(anchorid);
                    builder1.setStatus(status);
                    // This local dialog shadows the outer profile dialog, which is not dismissed
                    // and stays open beneath the manage dialog.
                    QLiveManageDialog dialog = builder1.create();
                    dialog.show();
                }
            });
            return dialog;
        }

        public void setUserRegist(QLiveUserRegist userRegist) {
            this.userRegist = userRegist;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAnchorid() {
            return anchorid;
        }

        public void setAnchorid(String anchorid) {
            this.anchorid = anchorid;
        }

        public void setStatus(String status){
            this.status = status;
        }

    }


}
