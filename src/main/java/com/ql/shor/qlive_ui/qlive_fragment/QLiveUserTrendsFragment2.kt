package com.ql.shor.qlive_ui.qlive_fragment

/**
 * The moments of one user (type 16, the "authorId" argument), as on an anchor's page. The host
 * refreshes it through controlRefresh when its own page is pulled down.
 */
class QLiveUserTrendsFragment2 : QLiveUserTrendsFragment() {

    override fun loadData() {
        presenter?.getListByUser(arguments?.getString("authorId") ?: "", page)
    }
}
