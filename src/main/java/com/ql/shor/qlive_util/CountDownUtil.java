package com.ql.shor.qlive_util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.ql.shor.R;

/**
 * Verification-code countdown on a button: it shows the seconds left and cannot be clicked until
 * the time is up.
 */
public class CountDownUtil extends CountDownTimer {

    private final TextView textView;

    public CountDownUtil(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView == null) {
            return;
        }
        textView.setClickable(false);
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        if (textView == null) {
            return;
        }
        textView.setText(WordUtil.getString(R.string.widget_resend_code));
        textView.setClickable(true);
    }
}
