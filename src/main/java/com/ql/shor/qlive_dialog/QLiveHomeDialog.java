/*
 * Shows one QLiveHomeAd. onCreate inflates the layout, loads the image with Glide and sends both
 * clicks to onClick. onClick dismisses after a close tap, or after an image tap with jump_type "1"
 * or "2". An image tap with any other jump_type returns early, so the ad stays up.
 */
package com.ql.shor.qlive_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.ql.lib.utils.PQUtils;
import com.ql.shor.R;
import com.ql.shor.qlive_model.qlive_entity.QLiveHomeAd;
import com.ql.shor.qlive_ui.qlive_activity.QLiveWebViewActivity;

/**
 * Home pop-up ad: the ad image and a close button. Tapping the image follows the ad the way the
 * splash ad does: jump_type "1" opens the in-app web page, "2" the browser; either closes the ad.
 */
public class QLiveHomeDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final QLiveHomeAd homeAd;

    public QLiveHomeDialog(@NonNull Context context, @NonNull QLiveHomeAd homeAd) {
        super(context, R.style.custom_dialog2);
        this.context = context;
        this.homeAd = homeAd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getContext(), R.layout.dialog_home_ad, null);
        setContentView(rootView);
        ImageView ivAd = rootView.findViewById(R.id.iv_ad);
        // Glide is bound to the passed context, so the image load follows that context's
        // lifecycle.
        Glide.with(context).load(homeAd.getImage_url()).into(ivAd);
        ivAd.setOnClickListener(this);
        rootView.findViewById(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_ad) {
            if (TextUtils.equals(homeAd.getJump_type(), "1")) {
                QLiveWebViewActivity.start(context, homeAd.getTitle(), homeAd.getJump_url());
            } else if (TextUtils.equals(homeAd.getJump_type(), "2")) {
                // A null jump_url becomes an empty string before getH5Url builds the browser link
                // from it.
                String jumpUrl = homeAd.getJump_url() == null ? "" : homeAd.getJump_url();
                // The saved flavor_qlite preference is passed to getH5Url together with the URL.
                PQUtils.jumpBrowser(context, PQUtils.getH5Url(jumpUrl, SPUtils.getInstance().getString("flavor_qlite")));
            } else {
                // A null or unknown jump type returns before the dismiss, so the ad stays open.
                return;
            }
        }
        dismiss();
    }
}
