/*
 * Lets the user stake coins on a quiz option. The caller fills in the quiz id, vote item, team,
 * minimum stake, logo URL and a text line through the setters, then calls show().
 * onActivityCreated binds the views, shows either the plain title or the team logo, and lets the
 * preset radio buttons fill the amount field. Submit checks the amount against the minimum and the
 * user's gold, sends the vote through loadData and dismisses. The reply then shows a toast, posts
 * QLiveQuizSubmitEvent, or opens the coin-shortage dialog through the manager saved in show().
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ql.shor.R;
import com.ql.shor.qlive_eventbus.QLiveQuizSubmitEvent;
import com.ql.shor.qlive_util.HttpUtils;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 竞猜弹窗
 */
public class QLiveQuizSubmitDialog extends QLiveAbsDialogFragment implements View.OnClickListener {
    String className = getClass().getSimpleName();
    TextView tvChange;
    EditText etPrice;
    RadioGroup rgBtn;
    TextView tvClose;
    TextView tvFinish;
    private String team;
    /**
     * Minimum stake as text. It appears in the hint and is parsed as an int on submit, so it must
     * hold an integer string before the user taps submit.
     */
    String min = "";
    RadioButton rbMin;
    RadioButton rbMid;
    RadioButton rbMax;
    private String logo;
    String strChange;
    String quizId = "";
    String voteItem = "";
    TextView tvTitle;
    TextView tvWin;
    ImageView ivLogo;
    boolean shown = false;//竞猜弹框是否已经显示
    /**
     * Saved by show() so that the vote reply can open QLiveCoinShortDialog on the same manager;
     * the isDestroyed check skips that dialog once the host is gone.
     */
    FragmentManager fragmentManager;

    /**
     * Runs after the dialog is already dismissed. That is why the callback uses the saved
     * fragmentManager instead of this fragment's own state.
     */
    private void loadData(String quizId, String score, String vote_item, final String team) {
        Log.e(className, "tg:" + team);
        // The score is the raw text of the amount field, for example "500" after the middle preset
        // is picked.
        HttpUtils.getInstance().voteQuiz(quizId, score, vote_item, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (response == null) {
                    return;
                }
                // When check() returns null, the callback stops without showing any toast.
                JSONObject resultObj = HttpUtils.getInstance().check(response);
                if (resultObj == null) {
                    return;
                }
                String status = resultObj.getString("status");
                // Status "0" toasts success and posts the team passed in on the default EventBus;
                // "1001" opens the coin-shortage dialog; any other status toasts the reply's msg
                // text.
                switch (status) {
                    case "0": {
                        ToastUtils.showT("竞猜成功");
                        //发出竞猜成功事件
                        EventBus.getDefault().post(new QLiveQuizSubmitEvent(team));
                        break;
                    }
                    case "1001": {
                        //金币不足提示
                        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                            QLiveCoinShortDialog.newInstance("您当前金币不足，再去看看其他任务赚取金币吧！").show(fragmentManager);
                        }
                        break;
                    }
                    default:
                        ToastUtils.showT(resultObj.getString("msg"));
                        break;
                }
            }
        });
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvChange = contentView.findViewById(R.id.tv_change);
        tvClose = contentView.findViewById(R.id.tv_close);
        tvFinish = contentView.findViewById(R.id.tv_finish);
        tvTitle = contentView.findViewById(R.id.tv_title);
        etPrice = contentView.findViewById(R.id.et_price);
        rgBtn = contentView.findViewById(R.id.rg_btn);
        rbMin = contentView.findViewById(R.id.rb_min);
        rbMid = contentView.findViewById(R.id.rb_mid);
        rbMax = contentView.findViewById(R.id.rb_max);
        ivLogo = contentView.findViewById(R.id.iv_logo);
        tvWin = contentView.findViewById(R.id.tv_win);

        tvClose.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        tvChange.setText(getStr_change());

        // With min "200" the hint reads 最少竞猜金币≥200.
        etPrice.setHint("最少竞猜金币≥" + getMin());

        // An empty or null logo shows the text title alone; otherwise the title is hidden, the
        // logo and tvWin are shown, and ic_unknow_team serves as placeholder and fallback.
        if (TextUtils.isEmpty(getLogo())) {
            tvTitle.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            tvWin.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
            tvWin.setVisibility(View.VISIBLE);
            Glide.with(getContext()).setDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.mipmap.ic_unknow_team)
                    .fallback(R.mipmap.ic_unknow_team))
                    .load(getLogo())
                    .into(ivLogo);
        }


        rgBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each preset replaces the field text with 200, 500 or 1000; the user can still
                // edit the field, and submit reads whatever it holds.
                switch (i) {
                    case R.id.rb_min:
                        etPrice.getText().clear();
                        etPrice.setText("200");
                        break;
                    case R.id.rb_mid:
                        etPrice.getText().clear();
                        etPrice.setText("500");
                        break;
                    case R.id.rb_max:
                        etPrice.getText().clear();
                        etPrice.setText("1000");
                        break;
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish://竞猜
                // Checks run in this order: empty field, below minimum, above the user's gold. The
                // first one that fails shows a toast and returns with the dialog still open.
                if (TextUtils.isEmpty(etPrice.getText())) {
                    ToastUtils.showT("请输入金币");
                    return;
                }
                //限制购买金额是否超过拥有的金额
                int score = Integer.parseInt(etPrice.getText().toString());
                // With min "200", an entry of 150 is refused here; parseInt throws if either text
                // is not an integer string.
                if (score < Integer.parseInt(getMin())) {
                    ToastUtils.showT("最少竞猜金币" + getMin());
                    return;
                }
                // This check runs only when the user instance, its user info and a non-empty gold
                // string are all present. With gold "300", a stake of 500 is refused; when gold is
                // missing the check is skipped.
                if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null
                        && !TextUtils.isEmpty(MyUserInstance.getInstance().getUserinfo().getGold())
                        && score > Integer.parseInt(MyUserInstance.getInstance().getUserinfo().getGold())) {
                    ToastUtils.showT("余额不足，购买失败");
                    return;
                }

                // loadData is called before dismissAllowingStateLoss; its reply handler uses only
                // the team argument and the saved fragmentManager, not the views.
                loadData(getQuzi_id(), etPrice.getText().toString(), getVote_item(), team);

                dismissAllowingStateLoss();
                break;
            case R.id.tv_close:
                // Only the close path clears the shown flag; the submit path leaves it as it was.
                setShow(false);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        setShow(true);
        fragmentManager = manager;
        //清除相同实例防止弹出多个窗口
        try {
            // Removing and committing this instance first keeps a single copy attached when show()
            // is called again on the same object; if either step throws, the exception is printed
            // and the dialog is not shown.
            manager.beginTransaction().remove(QLiveQuizSubmitDialog.this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDialogCancelable() {
        return false;
    }

    @Override
    protected int getThemeResId() {
        return R.style.dialog_bottom;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_submit_quiz;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getQuzi_id() {
        return quizId;
    }

    public void setQuzi_id(String quzi_id) {
        this.quizId = quzi_id;
    }

    public String getStr_change() {
        return strChange;
    }

    public void setStr_change(String str_change) {
        this.strChange = str_change;
    }

    public String getTg() {
        return team;
    }

    public void setTg(String tg) {
        this.team = tg;
    }

    public String getVote_item() {
        return voteItem;
    }

    public void setVote_item(String vote_item) {
        this.voteItem = vote_item;
    }

    public boolean isShow() {
        return shown;
    }

    public void setShow(boolean show) {
        shown = show;
    }
}
