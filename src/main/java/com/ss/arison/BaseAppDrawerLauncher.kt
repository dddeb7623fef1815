/*
 * Builds a slide-up app drawer for a terminal-style launcher. onSystemReady finds the panel and
 * drawer views, wires the drawer's buttons, loads the installed apps sorted by first letter, and
 * shows them in a list with a letter side bar for jumping. Long-pressing an app fills an overlay
 * menu with results that other pipes return for that app. A map from section letter to first row
 * is built once from the sorted list and then shifted in place as install events add or remove
 * rows, so the list and the map must change together. Icons load one at a time on a worker thread
 * through a shared cache and are set back on the activity's thread.
 */
package com.ss.arison

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.support.v4.graphics.ColorUtils
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.quicksidebar.QuickSideBarTipsView
import com.bigkoo.quicksidebar.QuickSideBarView
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.configs.DefaultConfigTerminalLauncher
import com.ss.arison.configs.SettingsIntentFactory

import indi.shinado.piping.abstraction.TerminalHelper
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppInstallChangeEvent

import org.greenrobot.eventbus.Subscribe

import java.util.ArrayList
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.max
import kotlin.math.min

abstract class BaseAppDrawerLauncher: DefaultConfigTerminalLauncher() , Refreshable {
    private var slidingPanel: SlidingUpPanelLayout? = null
    private var drawer: View? = null
    private var drawerInfoLayout: View? = null
    private var appGroup: ViewGroup? = null
    private var inflater: LayoutInflater? = null
    /**
     * Maps a section label ("*" or "A".."Z") to the adapter position of the first app in that
     * section. Example: sorted sections [*, A, A, C] give *→0, A→1, C→3.
     */
    private val letterIndexes = HashMap<String, Int>()
    /**
     * A single worker, so icon loads run one after another in the order rows are bound.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Keyed by a pipe's executable. Within this file it is only read or written inside tasks on
     * the single executor thread.
     */
    private val iconCache = HashMap<String, Drawable>()
    private val handler = Handler()
    /**
     * One adapter instance serves the recycler, the click listeners and the install-event handler,
     * so rows added or removed there show up in the list directly.
     */
    private val adapter = AppDrawerAdapter()

    inner class AppDrawerAdapter :
            BaseQuickAdapter<Pipe, BaseViewHolder>(AppResources.Layout.item_drawer) {
        override fun convert(helper: BaseViewHolder, item: Pipe) {
            bindItem(helper, item)
        }

        // The label is set at once. The icon is looked up on the worker, either from the cache or,
        // on a miss, by reading the pipe's drawable and storing it, so each executable's icon is
        // read once and later bindings reuse it.
        protected fun bindItem(helper: BaseViewHolder, item: Pipe) {
            helper.setText(AppResources.Id.drawer_label, item.displayName)

            getIconExecutor().execute {

                var drawable = getIconCache()[item.executable]
                if (drawable == null){
                    drawable = item.iconDrawable
                    getIconCache()[item.executable] = drawable
                }

                // The view update is posted through the handler, which was created on the thread
                // that built the activity, because views can only be changed there. A holder
                // recycled for another app meanwhile keeps the icon of that app.
                getIconHandler().post {
                    if (getItem(helper.adapterPosition) == item)
                        helper.setImageDrawable(AppResources.Id.drawer_icon, drawable);
                }
            }
        }
    }


    /**
     * Kotlin's sortWith is stable, so apps within a section keep the order getAll gave them.
     * Because '*' sorts before 'A', the "*" section comes first.
     */
    private fun loadSortedApps(): List<Pipe> {
        val applicationPipe: ApplicationPipe = pipeManager
            .getBasePipeById(2) as ApplicationPipe
        val pipes = applicationPipe.getAll()

        //sort
        pipes.sortWith(Comparator
                { a: Pipe, b: Pipe ->
                    sectionOf(a).compareTo(sectionOf(b))
                })
        return pipes
    }

    /**
     * Must run before setupSideBar, because the side bar's listener casts recycler.layoutManager
     * to LinearLayoutManager when it scrolls.
     */
    private fun setupRecycler(recycler:RecyclerView, data: List<Pipe>){
        adapter.setNewData(data)

        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )

        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View,
                position: Int
            ) {
                // A position with no item returns early, so nothing runs.
                val pipe: Pipe = this@BaseAppDrawerLauncher.adapter.getItem(position) ?: return
                pipe.startExecution()
            }

            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>?, view: View?,
                position: Int, ev: MotionEvent?
            ) {
                // A null pipe is passed on, and showAppMenu returns early for it.
                val pipe: Pipe? = this@BaseAppDrawerLauncher.adapter.getItem(position)
                showAppMenu(pipe, false)
            }
        })
    }

    /**
     * Relies on setupDrawerButtons having set drawerInfoLayout and appGroup, and on onSystemReady
     * having set inflater; otherwise the !! calls throw. Old rows are cleared first, so each long
     * press rebuilds the menu from scratch.
     */
    private fun showAppMenu(app: Pipe?, animate: Boolean) {
        app ?: return
        // Showing the info layout covers the drawer. Tapping it hides the layout again through
        // hideAppMenu.
        drawerInfoLayout!!.visibility = View.VISIBLE
        drawerInfoLayout!!.setOnClickListener { hideAppMenu(false) }
        appGroup!!.removeAllViews()

        // fill menu

        for (pipe in pipeManager.getAllPipes()) {
            val pid = pipe.id
            // Pipes with these ids never add entries to the menu.
            if (pid == 30 ||
                pid == 20 ||
                pid == 14
            ) {
                continue
            }

            // The query is the app's searchable name followed by ">", with the app passed as
            // input. Every pipe that answers adds its own rows, so the menu can gather entries
            // from several pipes.
            pipe.doSearch(app.searchableName.toString() + ">", 0, app, object : BasePipe.SearchResultCallback {
                override fun onSearchResult(
                    set: TreeSet<Pipe>?,
                    instruction: Instruction?
                ) {
                    // A null or empty result adds no rows.
                    if (set == null || set.isEmpty()) return

                    for (pipe in set) {
                        val menuItem = inflater!!.inflate(
                            AppResources.Layout.layout_item_app_menu,
                            appGroup, false
                        )
                        val icon = menuItem.findViewById<View>(AppResources.Id.menu_icon) as ImageView
                        val label = menuItem.findViewById<View>(AppResources.Id.menu_label) as TextView

                        icon.setImageDrawable(pipe.iconDrawable)
                        label.text = pipe.displayName.toUpperCase()
                        menuItem.setOnClickListener{
                            // Before it runs, the chosen pipe gets the long-pressed app as its
                            // previous pipe, so it acts on that app; the menu then closes.
                            pipe.previous = Pipe.PreviousPipes(app)
                            pipe.startExecution()
                            hideAppMenu(false)
                        }
                        appGroup!!.addView(menuItem)
                    }
                }
            })
        }

        val appIcon = drawerInfoLayout!!.findViewById<View>(AppResources.Id.menu_app_icon) as ImageView
        val appName = drawerInfoLayout!!.findViewById<View>(AppResources.Id.menu_app_name) as TextView

        appIcon.setImageDrawable(app.iconDrawable)
        appName.text = app.displayName
    }

    private fun setupSideBar(recycler:RecyclerView, list: List<Pipe>){
        val view = drawer!!.findViewById<View>(AppResources.Id.quickSideBarView)
        val quickSidebarView = view as QuickSideBarView
        val view1 = drawer!!.findViewById<View>(AppResources.Id.quickSideBarTipsView)
        val quickSideBarTipsView = view1 as QuickSideBarTipsView

        // index counts every row, not only new letters, so each stored value is the first row of
        // its section in the sorted list.
        var index = 0
        val words: MutableList<String> = ArrayList()
        for (pipe in list) {
            val prompt = sectionOf(pipe)
            if (!letterIndexes.containsKey(prompt)) {
                words.add(prompt)
                letterIndexes[prompt] = index
            }
            index++
        }

        // Only letters that have apps appear, in the order of the list.
        quickSidebarView.letters = words

        //设置字母导航触摸监听
        quickSidebarView.setOnQuickSideBarTouchListener(object : OnQuickSideBarTouchListener {
            override fun onLetterChanged(letter: String, position: Int, y: Float) {
                //有HintView 展示Hint
                quickSideBarTipsView.setText(letter, position, y)

                //RecyclerView滚动到对应的位置
                if (letterIndexes.containsKey(letter)) {
                    // Only letters in the map scroll. An offset of 0 puts the section's first row
                    // at the top.
                    val index : Int = letterIndexes[letter] ?: 0
                    (recycler.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(index, 0)

                }
            }

            override fun onLetterTouching(selected: Boolean) {
                quickSideBarTipsView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    /**
     * Uses the searchable name, or the display name when that is empty. Examples: "maps" gives
     * "M"; "7zip" gives "7", which is below "A", so "*"; an empty searchable name and display name
     * give "*".
     */
    private fun sectionOf(pipe: Pipe): String{
        var p: String = pipe.searchableName.toString()
        if (p.isEmpty()) p = pipe.displayName

        if (p.isEmpty()) return "*"

        var prompt = "" + p[0]

        prompt = prompt.uppercase(Locale.getDefault())
        // One-character strings compare by char code, so only 'A'..'Z' survive. Digits, symbols
        // and letters outside A–Z fall into "*".
        if (prompt.compareTo("A") < 0 || "Z".compareTo(prompt) < 0) {
            prompt = "*"
        }
        return prompt
    }

    /**
     * Only hides the overlay. Its rows stay in appGroup until the next showAppMenu clears them.
     */
    private fun hideAppMenu(animate: Boolean) {
        drawerInfoLayout!!.visibility = View.GONE
    }

    /**
     * Must run before any long press, because it sets the views showAppMenu uses. Without a drawer
     * it returns and leaves them null.
     */
    private fun setupDrawerButtons() {
        if (drawer == null) return

        drawerInfoLayout = drawer!!.findViewById(AppResources.Id.drawer_info_layout)
        appGroup = drawerInfoLayout!!.findViewById(AppResources.Id.menu_app_group)

        val themes = drawer!!.findViewById<View>(AppResources.Id.btn_themes)
        themes.setOnClickListener {
            TerminalHelper.go(
                that,
                2,
                1048592
            )
        }

        val wallpaper = drawer!!.findViewById<View>(AppResources.Id.btn_wallpaper)
        wallpaper.setOnClickListener {
            // Opens a system chooser listing apps that handle ACTION_SET_WALLPAPER.
            val setwall = Intent(Intent.ACTION_SET_WALLPAPER)
            that.startActivity(
                Intent.createChooser(
                    setwall,
                    "Select Wallpaper"
                )
            )
        }

        val setting = drawer!!.findViewById<View>(AppResources.Id.btn_setting)
        setting.setOnClickListener {
            // The settings arguments are built from this activity and its package name.
            TerminalHelper.go(
                that, null, 1,
                SettingsIntentFactory().buildArgs(
                    that,
                    this@BaseAppDrawerLauncher,
                    this@BaseAppDrawerLauncher.getPackageName()
                ),
                1048592
            )
        }
    }

    /**
     * Hides the progress bar, then loads and sorts the apps on the calling thread. setupRecycler
     * and setupSideBar get the same list, so the side bar's stored positions match the adapter
     * rows.
     */
    private fun setupAppList() {
        if (drawer == null) return

        val loading = drawer!!.findViewById<View>(AppResources.Id.progressBar)
        loading.visibility = View.GONE

        val list = loadSortedApps()

        val recyclerView = drawer!!.findViewById<RecyclerView>(
            AppResources.Id.app_drawer
        )

        setupRecycler(recyclerView, list)
        setupSideBar(recyclerView, list)
    }

    fun getIconExecutor(): ExecutorService {
        return executor
    }

    fun getIconCache(): HashMap<String, Drawable> {
        return iconCache
    }

    fun getIconHandler(): Handler {
        return handler
    }


    /**
     * Opens the drawer fully and hides the keyboard.
     */
    override fun refresh() {
        slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
        hideInputMethod(true)
    }


    @Subscribe
    @SuppressLint("Range")
    fun onAppInstallChange(event: AppInstallChangeEvent) {
        val flag = event.flag
        val app = event.app

        // Flag 2 inserts the app; any other flag removes it.
        if (flag == 2) {
            var prompt = sectionOf(app)
            val k = prompt[0]

            var index = -1

            // insert at the start of the app's own letter section, or else of the nearest
            // following one, so it comes after every app of the preceding letters
            var i = k.code
            // Scans from the app's letter up to 'Z' for the first section that exists. Example:
            // with A→0 and C→3, a new app "Bing" finds no "B" but finds "C" at 3, so it goes to
            // row 3. An app in "*" starts at the char code of '*' and finds the "*" section if
            // there is one.
            while (i <= 'Z'.code) {
                prompt = "" + i.toChar()
                val position = letterIndexes[prompt]
                if (position != null) {
                    index = position
                    break
                }
                i++
            }
            // When no section exists at or after the app's letter, the app is appended at the end.
            if (index < 0) index = adapter.data.size
            adapter.addData(index, app);
            // the sections after the new app start one row later
            for (entry in letterIndexes.entries) {
                // In the example, C moves from 3 to 4 and A stays at 0. The app's own letter is
                // skipped, so its section keeps its start row and the new app becomes that
                // section's first row.
                if (entry.value >= index && entry.key != "" + k) entry.setValue(entry.value + 1)
            }
        } else {
            // The position is taken before removal so it is known which sections shift. It is -1
            // when the app is not in the list, and then nothing shifts. Example: removing row 1
            // with C→3 gives C→2.
            val position = adapter.data.indexOf(app)
            adapter.remove(app)
            // the sections after the removed app start one row earlier
            for (entry in letterIndexes.entries) {
                if (position >= 0 && entry.value > position) entry.setValue(entry.value - 1)
            }
        }
    }

    /**
     * Back hides the panel when it is expanded and consumes the event; otherwise the base class
     * handles it.
     */
    override fun onBackKeyPressed(): Boolean {
        if (slidingPanel?.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
            return true;
        }
        return super.onBackKeyPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // the icon loader's thread ends with the screen
        executor.shutdown()
    }

    /**
     * Order matters here. inflater and drawer must be set before setupDrawerButtons and
     * setupAppList, which return early without a drawer. setupDrawerButtons runs first, so the
     * menu views exist before the list starts taking long presses.
     */
    override fun onSystemReady() {
        super.onSystemReady()

        inflater = LayoutInflater.from(that)

        slidingPanel = findViewById<SlidingUpPanelLayout>(AppResources.Id.slidingUpPanel)
        slidingPanel?.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {}

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?
            ) {
                // The keyboard comes back when the panel collapses, the reverse of refresh, which
                // expands it and hides the keyboard.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    showInputMethod(true)
                }
            }
        })

        drawer = findViewById<View>(AppResources.Id.drawer)

        val slidingUpPanelLayout: SlidingUpPanelLayout? = findViewById(
            AppResources.Id.slidingUpPanel
        )

        slidingUpPanelLayout?.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                // The slide offset is scaled to an alpha of 200 at most. Example: an offset of 0.5
                // gives 100, and fully open gives 200. The clamp keeps any offset's result within
                // 0..255.
                val alpha = max(0, min(255, (slideOffset * 200).toInt()))
                try {
                    drawer?.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, alpha))
                } catch (e: Exception) {
                    drawer?.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?
            ) {
            }
        })


        setupDrawerButtons()
        setupAppList()
    }

}
