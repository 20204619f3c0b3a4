/*
 * Callback interface that hands one clicked hot-live entry to its listener.
 */
package com.ql.shor.qlive_ui.qlive_os;

import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive;

public interface QLiveOnItemClickListener {

    void onItemClick(QLiveHotLive list);


}
