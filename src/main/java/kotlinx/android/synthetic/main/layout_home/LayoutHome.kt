package kotlinx.android.synthetic.main.layout_home

import android.app.Activity
import android.widget.TextView
import com.ss.a2is.pro.hud.R

// The views of layout layout_home, looked up in the activity that shows it.

val Activity.initTextView: TextView
    get() = findViewById(R.id.initTextView)
