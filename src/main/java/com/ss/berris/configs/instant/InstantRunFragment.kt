/*
 * Lets the user choose and order InstantEntity entries with two RecyclerViews: a selected list
 * whose rows can be dragged and deleted, and an unselected list that ends with an "add" row.
 * Subclasses supply the available and selected entities and handle the add row. The unselected
 * list is the available entities plus any "instantRuns" passed in arguments, minus those already
 * selected. Tapping an unselected entry calls save() on it and moves it to the selected list, and
 * deleting a selected one moves it back to the top of the unselected list. Selected rows may also
 * show a menu that clears a stored "asDefault$" key in InternalConfigs.
 */
package com.ss.berris.configs.instant

import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.ItemTouchHelper
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.ss.a2is.pro.hud.R
import com.ss.aris.open.pipes.pri.PRI
import com.ss.common.base.BaseFragment
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import java.io.UnsupportedEncodingException

abstract class InstantRunFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var configs: InternalConfigs

    /**
     * Anchors a popup to the row's btn_more; choosing any entry sets key s to null and hides the
     * button, matching the bind rule that shows btn_more only while the key has a value. Returning
     * false reports the click as not consumed.
     */
    private fun showItemMenu(s: String, view: View): PopupMenu {
        val menu = PopupMenu(context, view.findViewById(R.id.btn_more))
        menu.menuInflater.inflate(R.menu.menu_instant_run_item, menu.menu)
        menu.setOnMenuItemClickListener {
            configs.set(s, null)

            val v = view.findViewById<View>(R.id.btn_more)
            v.visibility = View.GONE

            false
        }
        menu.show()
        return menu
    }

    /**
     * Wraps each entity in an InstantEntityItem, keeping the input order.
     */
    private fun toConfigItems(es: List<InstantEntity>): MutableList<InstantEntityItem> {
        val list = mutableListOf<InstantEntityItem>()
        es.forEach {
            list.add(InstantEntityItem(it))
        }
        return list
    }

    /**
     * Each adapter's click handlers reach into the other, so the !! uses depend on both lists
     * having been set up in onViewCreated before any tap.
     */
    private var unselectedAdapter: BaseQuickAdapter<InstantEntityItem, BaseViewHolder>? = null
    var selectedAdapter: BaseItemDraggableAdapter<InstantEntityItem, BaseViewHolder>? = null
        private set

    private fun setupUnselectedList(view: View, list: List<InstantEntityItem>) {
        val unselectedList = view.findViewById(R.id.unselected) as RecyclerView
        unselectedList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        unselectedAdapter = InstantRunAdapter(list)
        unselectedList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // getItem yields null for a position outside the data, and then nothing happens.
                val item = unselectedAdapter!!.getItem(position)
                item?.let {
                    // kind 0 is the trailing "add" entry
                    if (it.itemKind == 0) {
                        onAddItem()
                    } else {
                        // The entry is saved, appended to the end of the selected list, then
                        // removed from the unselected list by position.
                        it.save()
                        selectedAdapter!!.addData(it)
                        unselectedAdapter!!.remove(position)
                    }
                }
            }
        })

        unselectedList.adapter = unselectedAdapter
    }

    abstract fun onAddItem()

    private fun setupSelectedList(view: View, list: List<InstantEntityItem>) {
        val selectedList = view.findViewById(R.id.selected) as RecyclerView
        selectedList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        selectedAdapter = object : BaseItemDraggableAdapter<InstantEntityItem, BaseViewHolder>(R.layout.item_config_instant_run, list) {
            override fun convert(holder: BaseViewHolder, item: InstantEntityItem) {
                bindItem(holder, item)
            }

            protected fun bindItem(helper: BaseViewHolder, item: InstantEntityItem) {
                helper.setText(R.id.title, item.name)
                helper.setText(R.id.type, item.desc)

                // Builds the key from the host of the PRI executable URI, e.g. host "foo" gives
                // "asDefault$foo"; if PRI.parse returns null the key is "asDefault$", and a URI
                // without a host gives "asDefault$null".
                val pri = PRI.parse(item.entity.executable)
                val executable = if (pri != null) {
                    val uri = Uri.parse(pri.executable)
                    uri.host
                } else {
                    ""
                }
                val s = "asDefault$$executable"

                // The more button is shown only when a value is stored under the key.
                helper.setVisible(R.id.btn_more, configs.getString(s, null) != null)
                helper.setOnClickListener(R.id.btn_more, {
                    showItemMenu(s, helper.itemView)
                })

                helper.setVisible(R.id.btn_delete, true)
                // The item's delete() is called, then it moves to index 0 of the unselected list,
                // so the add row stays last.
                helper.setOnClickListener(R.id.btn_delete, {
                    item.delete()
                    this.remove(item)
                    unselectedAdapter!!.addData(0, item)
                })
            }
        }

        // The drag callback is built on the selected adapter; dragging starts from the btn_drag
        // handle rather than a long press.
        val itemTouchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(selectedAdapter))
        itemTouchHelper.attachToRecyclerView(selectedList)
        selectedAdapter!!.enableDragItem(itemTouchHelper, R.id.btn_drag, false)
        selectedAdapter!!.setOnItemDragListener(object : OnItemDragListener {
            // Moves are only logged; no other drag events are handled.
            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
                log("from: " + selectedAdapter!!.getItem(from)!!.name + " to " + selectedAdapter!!.getItem(to)!!.name)
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {

            }

            override fun onItemDragging(viewHolder: RecyclerView.ViewHolder, x: Float, y: Float, canDrop: Boolean) {

            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {

            }
        })

        selectedList.adapter = selectedAdapter
    }

    /**
     * Thrown exceptions of this type are caught in onViewCreated.
     */
    @Throws(UnsupportedEncodingException::class)
    protected abstract fun getAvailableEntities(): List<InstantEntity>

    protected abstract fun getSelectedEntities(): List<InstantEntity>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_config_instant_run, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, before any list is bound, because the selected rows read it while binding.
        configs = InternalConfigs(context, context.packageName)
        val selected: List<InstantEntity> = getSelectedEntities()

        val unselected: MutableList<InstantEntity> = mutableListOf()
        // removeAll uses InstantEntity equality to drop entries that are already selected. If
        // getAvailableEntities throws, the argument entries are skipped too, leaving only the add
        // row unselected.
        try {
            val available = ArrayList(getAvailableEntities())
            available.removeAll(selected)
            unselected.addAll(available)

            arguments?.let {
                if (it.containsKey("instantRuns")) {
                    // Argument entries that are not selected are appended after the available
                    // ones.
                    val list = it.getSerializable("instantRuns") as ArrayList<InstantEntity>
                    list.removeAll(selected)
                    unselected.addAll(list)
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val un = toConfigItems(unselected)
        // The add row, kind 0, is always appended last.
        un.add(InstantEntityItem(0))

        setupUnselectedList(view, un)
        // The selected list is built second; its delete handler adds back into the unselected
        // adapter created above.
        setupSelectedList(view, toConfigItems(selected))
    }

    /**
     * Kind 1 rows show an entry; kind 0 is the add row, which binds nothing. The entry layout is
     * shared with the selected list, so its drag and delete buttons are hidden here.
     */
    inner class InstantRunAdapter(data: List<InstantEntityItem>) : BaseMultiItemQuickAdapter<InstantEntityItem, BaseViewHolder>(data) {

        init {
            addItemType(1, R.layout.item_config_instant_run)
            addItemType(0, R.layout.item_config_instant_run_add)
        }

        override fun convert(holder: BaseViewHolder, item: InstantEntityItem) {
            bindItem(holder, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: InstantEntityItem) {

            if (item.itemKind == 1) {

                helper.setVisible(R.id.btn_drag, false)
                helper.setVisible(R.id.btn_delete, false)

                helper.setText(R.id.title, item.name)
                helper.setText(R.id.type, item.desc)
            }
        }
    }

    /**
     * Lazily created map from view id to view, filled from the fragment's root view. A lookup that
     * finds nothing is stored as null and retried on the next call; without a root view the result
     * is null.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun findView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var v = viewCache!![viewId]
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById<View>(viewId)
            viewCache!![viewId] = v
        }
        return v
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clears the cache after the view is destroyed, so views from the old hierarchy aren't
     * returned once it is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
