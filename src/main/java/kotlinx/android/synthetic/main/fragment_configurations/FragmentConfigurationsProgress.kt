package kotlinx.android.synthetic.main.fragment_configurations

import android.support.v4.app.Fragment
import com.ss.a2is.pro.hud.R
import com.ss.views.ProgressLineView

/*
 * The points bar of layout fragment_configurations as a property of the fragment that shows it, in
 * the place of the kotlin-android-extensions plugin (not available to Maven).
 */

val Fragment.agent_points_progressView: ProgressLineView
    get() = view?.findViewById<ProgressLineView>(R.id.agent_points_progressView)!!
