package com.ql.shor.qlive_dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ql.shor.R;

/**
 * Binds the root layout and the list of QLiveRedpacketListDialog. The target's fields must stay
 * non-private and in this package so they can be assigned here.
 */
public class QLiveRedpacketListDialog_ViewBinding implements Unbinder {
    private QLiveRedpacketListDialog target;

    @UiThread
    public QLiveRedpacketListDialog_ViewBinding(QLiveRedpacketListDialog target, View source) {
        this.target = target;
        target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
        target.rv_redpacket_list = Utils.findRequiredViewAsType(source, R.id.rv_redpacket_list, "field 'rv_redpacket_list'", RecyclerView.class);
    }

    /**
     * A second call throws.
     */
    @CallSuper
    @Override
    public void unbind() {
        QLiveRedpacketListDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_view = null;
        target.rv_redpacket_list = null;
    }
}
