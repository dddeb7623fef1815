/*
 * Splits the home area of an app-drawer launcher between a folder grid and a keyboard view, with
 * one button switching between them. onContentViewSet finds the views, adds an AppDrawerView to
 * the folder container and wires the toggle. onSystemReady then fills the grid from the alias base
 * pipe when shouldLoadAliasPipes allows it, and app add and remove events keep the grid in step.
 * The folderShown state gates the input-method overrides, so the input method is neither shown nor
 * hidden while the folder is visible. Subclasses can replace the hooks, including delaying
 * goodToGo.
 */
package com.ss.arison.multiple

import android.graphics.PorterDuff
import android.support.v7.widget.PopupMenu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.BaseAppDrawerLauncher
import com.ss.arison.R
import com.ss.views.AppDrawerView

import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent
import indi.shinado.piping.pipes.impl.manage.ScriptEntity

import java.util.HashMap

abstract class BaseMultipleTerminalLauncher : BaseAppDrawerLauncher() {

    /**
     * These lateinit views are assigned in onContentViewSet; reading them before that call throws.
     */
    lateinit var folder: ViewGroup
    lateinit var keyboard: View
    lateinit var appDrawerView: AppDrawerView<Pipe>

    lateinit var btnKeyboard: ImageView

    /**
     * Read by the showInputMethod and hideInputMethod overrides and by the toggle button's
     * listener.
     */
    private var folderShown = false
    /**
     * Defaults only; loadFolderPipes replaces them with the configured grid size.
     */
    private var folderColumn = 3
    private var folderRow = 4
    /**
     * Stays false until loadAliasPipes runs, which keeps refreshFolder from touching a drawer
     * whose adapter was never set up.
     */
    private var aliasLoaded = false

    private fun refreshFolder() {
        if (aliasLoaded) {
            appDrawerView.refreshPagerAdapter()
        }
    }

    /**
     * Builds an anonymous adapter over the given list and a position listener over the same list,
     * so reordering persists indexes of exactly the items shown.
     */
    private fun loadFolderPipes(pipes: List<Pipe>) {
        folderColumn = configurations.folderGridColumn
        folderRow = configurations.folderGridRow
        val adapter = object : AppDrawerView.AppDrawerAdapter<Pipe>() {
            // Keyed by adapter position and kept for the adapter's lifetime, so recycled views do
            // not fade in again.
            private val animatedPositions = HashMap<Int, Boolean>()
            public override fun getItemCount(): Int {
                return R.layout.item_folder_in_terminal
            }

            // Shows a popup anchored on the item's icon. Choosing "remove" removes that entry from
            // the folder, and the listener returns false, so the click is not reported as
            // consumed.
            override fun createDragMenu(position: Int, view: View): PopupMenu {
                val popupMenu =
                        PopupMenu(that, view.findViewById(R.id.folder_icon))
                popupMenu.menuInflater.inflate(R.menu.menu_folder_popup, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { item ->
                    val entity = getItems()[position]
                    if (item.itemId == R.id.remove && entity != null) {
                        removePipeFromFolder(entity)
                    }
                    false
                }
                popupMenu.show()
                return popupMenu
            }

            override fun getItems(): List<Pipe> {
                return pipes
            }

            override fun bindItem(helper: BaseViewHolder, pipe: Pipe) {
                // Items with a negative id are skipped entirely: no icon, label, animation or
                // click listener is bound.
                if (pipe.getId() < 0) return
                val folderLayout = helper.itemView as FolderItemLayout
                val basePipe = pipe.basePipe
                basePipe?.displayIcon(pipe, folderLayout, textColor)
                val itemView: TextView = folderLayout.labelView
                itemView.text = pipe.displayName
                folderLayout.labelView.setTextColor(textColor)
                val position = helper.adapterPosition
                // Fade in each position only the first time it is bound
                if (animatedPositions[position] != true) {
                    animatedPositions[position] = true
                    folderLayout.alpha = 0f
                    folderLayout.animate()
                            .alpha(1f)
                            .setStartDelay(position * 20L)
                            .setDuration(150)
                            .start()
                }
                // A click records the entry with the "Folder" source before the pipe starts
                // executing.
                folderLayout.setOnClickListener {
                    onEnter(pipe, "Folder")
                    pipe.startExecution()
                }
            }
        }
        appDrawerView.setup(adapter, folderColumn, folderRow)
        appDrawerView.setItemPositionChangeListener(FolderPositionListener(pipes))
    }

    /**
     * Returns false only for a null pipe; onAppAddEvent already filters nulls and ignores the
     * result.
     */
    private fun addFolderItem(pipe: Pipe?): Boolean {
        if (pipe == null) {
            return false
        }

        appDrawerView.addItem(pipe)
        return true
    }

    private fun removeFolderItem(pipe: Pipe) {
        appDrawerView.removeItem(pipe)
    }

    open fun shouldLoadAliasPipes(): Boolean {
        return true
    }

    open fun showFolder() {
        // hideInputMethod is called before folderShown is set, so the override reaches the super
        // call.
        hideInputMethod(true)
        folderShown = true
        // The button shows the keyboard icon while the folder is open, because the next press goes
        // back to the keyboard, and it is re-tinted with textColor after the image changes.
        getKeyboardButton()?.setImageResource(R.drawable.ic_p_keyboard)
        getKeyboardButton()?.drawable?.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY)
        folder.visibility = View.VISIBLE
        keyboard.visibility = View.GONE
    }

    open fun showKeyboard() {
        // folderShown is cleared first so the showInputMethod call at the end passes through to
        // the base class.
        folderShown = false
        getKeyboardButton()?.setImageResource(R.drawable.ic_p_folder)
        getKeyboardButton()?.drawable?.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY)
        folder.visibility = View.GONE
        keyboard.visibility = View.VISIBLE
        showInputMethod(true)
    }

    open fun loadAliasPipes() {
        // Set before loading, so a refreshFolder triggered later finds the adapter in place.
        aliasLoaded = true
        // Takes the full list of the base pipe with id 18, cast to AliasPipe, as the folder
        // contents.
        val aliasPipe = pipeManager.getBasePipeById(18) as AliasPipe
        val pipes = aliasPipe.all
        loadFolderPipes(pipes)
    }

    open fun getKeyboardButton(): ImageView {
        return btnKeyboard
    }

    /**
     * Lets a subclass that deferred goodToGo run the base implementation later.
     */
    open fun callSuperGoodToGo() {
        super.goodToGo()
    }

    open fun shouldDeferGoodToGo(): Boolean {
        return false
    }

    /**
     * Runs the base goodToGo right away unless a subclass asks to defer it through
     * shouldDeferGoodToGo.
     */
    override fun goodToGo() {
        if (!shouldDeferGoodToGo()) {
            callSuperGoodToGo()
        }
    }

    override fun hideInputMethod(ignoreSettings: Boolean) {
        if (!folderShown) {
            super.hideInputMethod(ignoreSettings)
        }
    }

    override fun onAppAddEvent(event: OnAppAddEvent) {
        super.onAppAddEvent(event)
        if (event.pipe != null) {
            addFolderItem(event.pipe)
        }
    }

    override fun onAppRemoveEvent(event: OnAppRemoveEvent) {
        super.onAppRemoveEvent(event)
        if (event.pipe != null) {
            val pipe = event.pipe
            removeFolderItem(pipe)
        }
    }

    override fun onContentViewSet() {
        super.onContentViewSet()
        // The drawer is created here and added to home_folder at full width and height.
        folder = findViewById(R.id.home_folder) as ViewGroup
        appDrawerView = AppDrawerView(that)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        folder.addView(appDrawerView, params)

        keyboard = findViewById(R.id.home_keyboard)
        btnKeyboard = findViewById(R.id.btn_keyboard) as ImageView
        // Switches between the two views based on folderShown.
        getKeyboardButton()?.setOnClickListener {
            if (folderShown) {
                showKeyboard()
            } else {
                showFolder()
            }
        }
    }

    override fun onSystemReady() {
        super.onSystemReady()
        if (shouldLoadAliasPipes()) {
            loadAliasPipes()
        }
    }

    /**
     * Input results go into the keyboard view, so this needs onContentViewSet to have run first.
     */
    override fun provideInputResultViewParent(): ViewGroup {
        return keyboard as ViewGroup
    }

    override fun setupTextColor() {
        super.setupTextColor()
        // Refreshes the folder so its labels and icons pick up the new textColor.
        refreshFolder()
        val img = getKeyboardButton()
        val drawable = img?.drawable

        drawable?.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY)
    }

    override fun showInputMethod(ignoreSettings: Boolean) {
        if (!folderShown) {
            super.showInputMethod(ignoreSettings)
        }
    }

    // Stores the new order of every item between the two moved positions
    private class FolderPositionListener(private val pipes: List<Pipe>) : AppDrawerView.OnItemPositionChangeListener {

        /**
         * Both branches walk the same inclusive range from the smaller to the larger position and
         * store each pipe's current index; for example, moving from 5 to 2 rewrites indexes 2, 3,
         * 4 and 5.
         */
        override fun onItemPositionChanged(from: Int, to: Int) {
            if (from > to) {
                var i = to
                while (i <= from) {
                    ScriptEntity.update(pipes[i].executable, i)
                    i++
                }
            } else {
                var i = from
                while (i <= to) {
                    ScriptEntity.update(pipes[i].executable, i)
                    i++
                }
            }
        }
    }
}
