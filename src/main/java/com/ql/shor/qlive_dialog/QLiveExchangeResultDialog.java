/*
 * Shows a centered result dialog with four texts: title, name, summary and message. The texts are
 * passed through the fragment arguments by newInstance and read back in initViewAndData. The text
 * fields are injected by the matching _ViewBinding class. The dialog cannot be cancelled, so
 * tapping tv_sure is the only way it dismisses itself.
 */
package com.ql.shor.qlive_dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;

import kotlin.jvm.JvmField;

public class QLiveExchangeResultDialog extends BaseQLiveDialog {


    @BindView(R.id.tv_title)
   @JvmField
    TextView tvTitle;
    @BindView(R.id.tv_name)
   @JvmField
    TextView tvName;
    @BindView(R.id.tv_summary)
    @JvmField
    TextView tvSummary;
    @BindView(R.id.tv_message)
    @JvmField
    TextView tvMessage;
    @BindView(R.id.tv_sure)
    @JvmField
    TextView tvSure;


    /**
     * The keys written here must match those read in initViewAndData. Null values are stored as-is
     * and later passed to setText.
     */
    public static QLiveExchangeResultDialog newInstance(String title,String name,String summary,String message) {
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("name",name);
        args.putString("summary",summary);
        args.putString("message",message);
        QLiveExchangeResultDialog fragment = new QLiveExchangeResultDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_exchange_result;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public void initViewAndData() {
        setGravity(Gravity.CENTER);
        // Back and outside taps do not close the dialog, leaving the tv_sure click as the exit.
        setCancelable(false);
        // getArguments is only filled when the instance comes from newInstance.
        String title = getArguments().getString("title");
        String name = getArguments().getString("name");
        String summary = getArguments().getString("summary");
        String message = getArguments().getString("message");
        tvTitle.setText(title);
        tvName.setText(name);
        tvSummary.setText(summary);
        tvMessage.setText(message);

    }


    /**
     * Bound by the generated binding through a debouncing listener, so fast double taps call this
     * once.
     */
    @OnClick(R.id.tv_sure)
    public void onViewClicked(View view) {
        if (view.getId()==R.id.tv_sure){
            dismiss();
        }
    }
}
