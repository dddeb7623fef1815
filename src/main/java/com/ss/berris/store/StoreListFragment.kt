/*
 * Shows a paged store list that merges locally stored items with rows fetched from a remote table
 * ordered by updatedAt. On view creation it builds the adapter, wires load-more, clicks and swipe
 * refresh, shows local items, then refreshes from the server. A refresh asks for rows newer than
 * the first item and prepends them. Load-more serves local items and, once those run out, asks the
 * server for rows older than the last item. Tapping an item opens a DetailTransitionFragment in
 * the parent StoreFragment. Back shrinks that fragment and removes it 400 ms later. Subclasses
 * supply the adapter, table, item conversion and local data.
 */
package com.ss.berris.store

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.ss.a2is.pro.hud.R
import com.ss.common.base.BaseFragment
import indi.talsavia.piping.downloadable.Payable
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.SaasFactory
import java.util.Date
import java.util.TreeSet

abstract class StoreListFragment<T: StoreItem> : BaseFragment() {

    /**
     * When non-null, back presses close this detail instead of the list.
     */
    var detailFragment: DetailTransitionFragment? = null

    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var preferences: SharedPreferences
    lateinit var mAdapter: StoreItemAdapter<T, BaseViewHolder>
    protected var useLocalData = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_store, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        super.onViewCreated(view, savedInstanceState)
        preferences = context.getSharedPreferences("stores", Context.MODE_PRIVATE)

        // The adapter must exist before setupLoadMore and setupRecyclerView, which both use
        // mAdapter.
        mAdapter = createAdapter()
        setupLoadMore()
        setupRecyclerView()

        val localItems = getLocalItems()
        log("local: ${localItems.size}")

        // Local items are prepended here, so the first one's rank becomes the cutoff for the
        // refresh that follows.
        addItems(localItems, true)

        loadFromServer(true)
    }

    abstract fun createAdapter(): StoreItemAdapter<T, BaseViewHolder>

    private fun setupLoadMore() {
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener({
            log("trigger load more")
            // the first trigger only switches to local data
            if(!useLocalData) {
                useLocalData = true
            } else {
                //get local items
                val localItems = getLocalItems()

                if(localItems.isEmpty()) {
                    log("load more, local is empty. load from server")
                    // Returns without loadMoreComplete, because loadFromServer's callbacks end the
                    // load-more state through addItems, loadMoreEnd or loadMoreComplete.
                    loadFromServer(false)
                    return@setOnLoadMoreListener
                } else {
                    log("load more, local is not empty. load more complete")
                    // These go straight into the adapter rather than through addItems.
                    mAdapter.addData(localItems)
                }
            }
            mAdapter.loadMoreComplete()
        }, recyclerView)
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = createLayoutManager()

        recyclerView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildClick(adpt: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val id = view.id
                // The child view's id tells subclasses which child inside the row was tapped.
                onChildClicked(id, mAdapter.getItem(i)!!)
            }

            override fun onItemLongClick(p0: BaseQuickAdapter<*, *>?, p1: View?, p2: Int) {

            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                openDetail(i, mAdapter.getItem(i)!!, view)
            }

            override fun onItemChildLongClick(p0: BaseQuickAdapter<*, *>?, p1: View?, p2: Int) {

            }

        })

        swipeRefreshLayout.setOnRefreshListener {
            loadFromServer(true)
        }
    }

    open fun openDetail(position: Int, item: T, view: View) {
        // The row is marked selected first. The detail is created 60 ms later from the clicked
        // view, which supplies its start rectangle. The parent must be a StoreFragment, or the
        // cast throws.
        mAdapter.selectPosition(position)
        Handler().postDelayed({
            val fragment = detailFragment(item, view)
            detailFragment = fragment
            (parentFragment as StoreFragment).showFragment(fragment, item.isLightTheme)
        }, 60)
    }

    open fun onChildClicked(id: Int, item: T) {
    }

    abstract fun getTableName(): String
    abstract fun detailFragment(item: T, view: View?): DetailTransitionFragment


    private fun loadFromServer(isRefresh: Boolean) {
        if(isRefresh)
            swipeRefreshLayout.isRefreshing = true

        // For example, with ranks [900, 500] a refresh asks for updatedAt after Date(900) and a
        // load-more for updatedAt before Date(500). With no data the cutoff is 0, the epoch.
        val time = if(mAdapter.data.isEmpty()) 0L else if(isRefresh) mAdapter.data[0].rank else mAdapter.data[mAdapter.data.size - 1].rank
        log("loadFromServer: $time, ${isRefresh}")
        // Both directions sort newest first and are capped at getPageSize, 20 by default.
        // applyQuery lets subclasses add conditions.
        val query = (if(isRefresh) SaasFactory.getQuery(context, getTableName()).greaterThan("updatedAt", Date(time))
            else SaasFactory.getQuery(context, getTableName()).lessThan("updatedAt", Date(time)))
                .orderByDescending("updatedAt")
                .limit(getPageSize())

        applyQuery(query).find(object : IFoundCallback{
            override fun found(list: MutableList<out ISObject>?) {
                // The reply can arrive after the view is gone; returning here keeps it from
                // touching released views.
                if(isDestroyed()) return
                if(isRefresh)
                    swipeRefreshLayout.isRefreshing = false

                if(list == null || list.isEmpty()) {
                    log("not found")
                    // An empty refresh leaves the load-more state alone; an empty load-more marks
                    // the end.
                    if(!isRefresh) mAdapter.loadMoreEnd()
                } else {
                    log("found: ${list!!.size}")
                    // TreeSet orders the new items by their comparison and drops any that compare
                    // equal.
                    val toAdd = TreeSet<T>()

                    for (i in list) {
                        val obj = toItem(i)
                        // Items outside the default scope are skipped entirely.
                        if(obj.isDefaultScope) {
                            // A known item is updated in place through updateFrom and kept at
                            // its position; only unseen items are saved and added.
                            if(mAdapter.data.contains(obj)) {
                                val index = mAdapter.data.indexOf(obj)
                                val original = mAdapter.data[index]
                                original.updateFrom(obj)
                                mAdapter.setData(index, original)
                            } else {
                                obj.save()
                                toAdd.add(obj)
                            }
                        }
                    }

                    // If every row was already known or out of scope, toAdd is empty, and on
                    // load-more addItems then ends paging.
                    addItems(toAdd, isRefresh)
                }

                handlePayables(mAdapter.data)
            }

            override fun onFailed() {
                log("failed")
                if(isDestroyed()) return
                // A failed load-more is marked complete so it can fire again; a failed refresh
                // only stops the spinner.
                if(!isRefresh) mAdapter.loadMoreComplete() else swipeRefreshLayout.isRefreshing = false
                handlePayables(mAdapter.data)
            }

        })
    }

    abstract fun toItem(iSObject: ISObject): T

    private fun handlePayables(data: List<Payable>) {
    }

    abstract fun getLocalItems(): MutableList<T>

    open fun addItems(data: Collection<T>, isRefresh: Boolean) {
        log("size: ${data.size}")
        if(isRefresh) {
            // New items go to the top, and the list scrolls there to show them.
            mAdapter.addData(0, data)
            recyclerView.layoutManager.scrollToPosition(0)
        } else {
            mAdapter.addData(data)
            if(data.isEmpty()) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
        }
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    open fun getPageSize(): Int = 20
    open fun applyQuery(query: ISQuery): ISQuery = query

    private var closing = false

    override fun onBackPressed(): Boolean {
        if(detailFragment == null ) {
            // While a detail is closing, further back presses are consumed.
            if(closing) return true
            return super.onBackPressed()
        } else {
            val fragment = detailFragment!!
            if(closing) return true
            closing = true
            // The shrink animation plays while the detail is still attached; removal waits 400 ms.
            fragment.shrinkToOrigin()
            mAdapter.clearSelection()
            handler.postDelayed({
                closing = false
                childFragmentManager.beginTransaction().remove(detailFragment).commit()
                detailFragment = null
            }, 400)
        }

        // Returning true tells the caller that the back press was handled here.
        return true
    }

    /**
     * Runs the delayed removal of the detail fragment.
     */
    private val handler = Handler()
}
