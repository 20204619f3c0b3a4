/*
 * Splits FaceUtil.faceList into pages of FACE_COUNT entries, each page a 7-column RecyclerView
 * grid fed by QLiveImChatFaceAdapter, with a "<" entry after every page's faces. All pages are
 * built once in init and kept in mViewList. instantiateItem adds the stored view to the pager and
 * returns it as its key, isViewFromObject matches by identity, and destroyItem removes the view
 * while keeping it for reuse.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.ql.shor.R
import com.ql.shor.qlive_interfaces.QLiveOnFaceClickListener
import com.ql.shor.qlive_util.FaceUtil
import java.util.ArrayList

class QLiveImChatFacePagerAdapter(context: Context?, listener: QLiveOnFaceClickListener?) : PagerAdapter() {
    private val mViewList: ArrayList<View>
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViewList[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(mViewList[position])
    }

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    companion object {
        private const val FACE_COUNT = 20
    }

    init {
        mViewList = ArrayList()
        val mInflater = LayoutInflater.from(context)
        val faceList = FaceUtil.faceList
        var page = faceList.size / FACE_COUNT
        val outSize = faceList.size % FACE_COUNT
        // For 45 faces, page is 2 and outSize is 5, so page becomes 3 and 15 empty strings are
        // appended, giving 60 entries.
        if (outSize > 0) {
            page += 1
            // pad the last page with empty entries
            val lastSize = page * FACE_COUNT - faceList.size
            for (i in 0 until lastSize) {
                faceList.add("")
            }
        }
        var index = 0
        for (i in 0 until page) {
            val view = mInflater.inflate(R.layout.view_chat_face_page, null, false)
            (view as RecyclerView).setHasFixedSize(true)
            // With 20 faces plus "<", each page holds 21 cells, which is exactly 3 rows of 7.
            view.setLayoutManager(GridLayoutManager(context, 7, RecyclerView.VERTICAL, false))
            val nextIndex = index + FACE_COUNT
            val adapterList: MutableList<String> = ArrayList()
            // index carries over between pages, so page i reads entries i*20 to i*20+19, and the
            // padding keeps the last page within the list.
            while (index < nextIndex) {
                adapterList.add(faceList[index])
                index++
            }
            adapterList.add("<")
            view.setAdapter(QLiveImChatFaceAdapter(adapterList, mInflater, listener))
            mViewList.add(view)
        }
    }
}
