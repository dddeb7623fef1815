package kotlinx.android.synthetic.main.fragment_configurations

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.ss.a2is.pro.hud.R

/*
 * The views of layout fragment_configurations as properties of the fragment that shows it, in the
 * place of the kotlin-android-extensions plugin (not available to Maven).
 */

val Fragment.recyclerView: RecyclerView
    get() = view?.findViewById<RecyclerView>(R.id.recyclerView)!!

/**
 * Like recyclerView, this throws when the fragment has no view yet or any more.
 */
val Fragment.agent_points_tv: TextView
    get() = view?.findViewById<TextView>(R.id.agent_points_tv)!!
