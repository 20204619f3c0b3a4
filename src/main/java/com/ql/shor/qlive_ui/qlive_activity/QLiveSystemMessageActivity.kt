/*
 * Shows a paged list of system messages fetched over HTTP, using lastId as a cursor. initQLiteData
 * finds the views and wires pull-to-refresh (which resets the cursor) and load-more to loadData,
 * then loads the first page. The response callback either replaces or appends to allLists, builds
 * the adapter on the first non-empty page and moves lastId to the last item's id. onDestroy
 * cancels requests under the "getSystemMsg" tag.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.common.QLiveBase2Activity
import com.ql.shor.qlive_model.qlive_entity.QLiveSystemMeaasge
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSystemMessageAdapter
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.VerticalDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

class QLiveSystemMessageActivity : QLiveBase2Activity() {

    var cvSystemMessage: RecyclerView? = null

    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: RefreshLayout? = null

    var rlNothing: RelativeLayout? = null

    /**
     * Empty means "first page". Each non-empty page sets this to the id of its last item, so the
     * next load-more continues after it.
     */
    var lastId: String = ""

    /**
     * The adapter is built on this same list, so later adds and clears show up through
     * notifyDataSetChanged without handing over a new list.
     */
    var allLists: MutableList<QLiveSystemMeaasge> = arrayListOf()

    var mQLiveSystemMessageAdapter: QLiveSystemMessageAdapter? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_system_message
    }

    override fun initQLiteData() {
        setBaseTitle("系统消息")

        cvSystemMessage = findViewById(R.id.cv_system_message)
        rlNothing = findViewById(R.id.rl_nothing)

        refreshLayout?.setOnLoadMoreListener {
            loadData()
        }
        refreshLayout?.setOnRefreshListener {
            // An empty cursor makes the success handler clear allLists before adding, so a refresh
            // replaces the items instead of appending to them.
            lastId = ""
            loadData()
        }

        loadData()
    }

    override fun onDestroy() {
        HttpUtils.getInstance().cancelByTag("getSystemMsg")
        super.onDestroy()
    }

    private fun loadData() {
        HttpUtils.getInstance().getSystemMsg(lastId, object : StringCallback() {
            override fun onError(response: Response<String?>?) {
                super.onError(response)
                refreshLayout?.finishRefresh(true)
                refreshLayout?.finishLoadMore(true)

                // The placeholder appears on error only when nothing has been loaded; items
                // already shown stay visible.
                if (allLists.isEmpty()) rlNothing?.visibility = View.VISIBLE
            }

            override fun onSuccess(response: Response<String?>?) {
                // Skips all UI updates when the response arrives after the activity has gone.
                if (isDestroyed || isFinishing) return
                refreshLayout?.finishRefresh(true)
                refreshLayout?.finishLoadMore(true)
                val json = HttpUtils.getInstance().check(response)
                if (HttpUtils.getInstance().swtichStatus(json)) {
                    if (json?.getJSONArray("data") != null) {
                        try {
                            val lists: List<QLiveSystemMeaasge>? = JSON.parseArray(json.getJSONArray("data").toJSONString(), QLiveSystemMeaasge::class.java)
                            // An empty first page shows the placeholder and returns, leaving
                            // lastId empty.
                            if (lists?.isEmpty() == true && TextUtils.equals(lastId, "")) {
                                rlNothing?.visibility = View.VISIBLE
                                return
                            }
                            // An empty later page ends paging, and the cursor stays where it was.
                            if (lists?.isEmpty() == true && !TextUtils.equals(lastId, "")) return

                            rlNothing?.visibility = View.GONE
                            if (TextUtils.equals(lastId, "")) allLists.clear()
                            if (lists != null) {
                                allLists.addAll(lists)
                            }

                            // The layout manager, decoration and adapter are set up once, on the
                            // first data, so later pages only notify and the decoration is not
                            // added twice.
                            if (mQLiveSystemMessageAdapter != null) {
                                mQLiveSystemMessageAdapter?.notifyDataSetChanged()
                            } else {
                                val layoutManager = LinearLayoutManager(this@QLiveSystemMessageActivity)
                                cvSystemMessage?.layoutManager = layoutManager
                                cvSystemMessage?.addItemDecoration(VerticalDecoration(this@QLiveSystemMessageActivity, R.drawable.bg_decoration_05))
                                mQLiveSystemMessageAdapter = QLiveSystemMessageAdapter(allLists)
                                mQLiveSystemMessageAdapter?.setOnItemClickListener { adapter, view, position ->
                                    QLiveMessageDetailActivity.startSystemMessage(context, allLists[position])
                                }
                                cvSystemMessage?.adapter = mQLiveSystemMessageAdapter
                            }
                            // For a page with ids a, b, c, lastId becomes "c". A null id yields
                            // "", which makes the next load fetch the first page again.
                            lastId = lists?.get(lists.size - 1)?.id ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }
}
