package com.ss.berris.configs.instant

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.ss.a2is.pro.hud.R
import com.ss.berris.util.StoreOpener
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory
import org.greenrobot.eventbus.EventBus
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class WebsiteInstantFragment : InstantRunFragment() {


    private var viewCache: HashMap<Int, View?>? = null


    override fun onAddItem() {
        showInputDialog(
                "",
                R.string.ir_run_add_website,
                arrayOf(
                        R.string.ir_run_add_website_desc,
                        R.string.ir_run_add_website_hint_1,
                        R.string.ir_run_add_website_hint_2,
                        R.string.ir_run_add_website_hint_3
                )
        ) { result ->
            run {
                // This runs only when the done button is pressed, and even empty input still goes
                // through URL validation.
                addWebsiteEntry(result)
            }
        }
    }

    override fun getSelectedEntities(): List<InstantEntity> = InstantRunFactory.getInstantRun()

    override fun getAvailableEntities(): List<InstantEntity> = defaultWebsites(context)


    companion object {
        private fun buildPipeUrl(id: Int, exe: String): String {
            return "pipe://id=$id/exe=" + URLEncoder.encode(exe, "utf-8")
        }

        fun defaultWebsites(context: Context): List<InstantEntity> {
            val list = ArrayList<InstantEntity>()
            val categoryName = context.getString(R.string.website);

            // Each default uses id 4 and a search URL that ends in its query parameter, so the
            // query text can be appended.
            val google = InstantEntity(buildPipeUrl(4, "https://www.google.com/search?q="), "Google", categoryName)
            if (!list.contains(google)) list.add(google)

            val play = InstantEntity(buildPipeUrl(4, "https://play.google.com/store/search?q="), "Play", categoryName)
            if (!list.contains(play)) list.add(play)

            val amazon = InstantEntity(buildPipeUrl(4, "https://www.amazon.com/s/field-keywords="), "Amazon", categoryName)
            if (!list.contains(amazon)) list.add(amazon)
            return list
        }

        fun launch(context: Context, watchList: ArrayList<InstantEntity>?) {
            val bundle = Bundle();
            if (watchList != null) {
                // The key is set only for a non-null list, and otherwise the bundle stays empty.
                bundle.putSerializable("instantRuns", watchList);
            }
            TerminalActivity.launch(context, WebsiteInstantFragment::class.java, bundle, 0);
        }
    }

    private fun showInputDialog(defText: String, title: Int, hints: Array<Int>, callback: (String) -> Unit) {
        val dialog = Dialog(activity, R.style.MGDialog);
        dialog.setContentView(R.layout.dialog_config_text_input);
        // The dialog is shown first and filled afterwards with the title, one inflated hint row
        // per string resource, and then the default text.
        dialog.show();

        val hintLayout : LinearLayout= dialog.findViewById(R.id.config_input_hints_layout);
        val tvTitle : TextView = dialog.findViewById(R.id.config_input_title);
        tvTitle.setText(title)
        hints.forEach {
            // Because attachToRoot is false, the inflated row is returned by itself, cast, and
            // added to the layout explicitly.
            val tvHint = LayoutInflater.from(context).inflate(R.layout.layout_config_hint, hintLayout, false) as TextView
            tvHint.setText(it)
            hintLayout.addView(tvHint);
        }

        val etInput : EditText = dialog.findViewById(R.id.config_input_input);
        etInput.setText(defText);

        val btnDone : View = dialog.findViewById(R.id.config_input_btn_done);
        btnDone.setOnClickListener { v ->
            run {
                // The callback runs before dismissal, and closing the dialog any other way never
                // calls it.
                val result = etInput.getText().toString();
                callback(result);
                dialog.dismiss();
            }
        };
    }

    private fun addWebsiteEntry(url: String) {
        // Invalid input shows a toast and saves nothing.
        if (StoreOpener.isValidUrl(url)) {
            try {
                val name = StoreOpener.getDisplayName(url)
                val t = InstantEntity(buildPipeUrl(4, url), name, context.getString(R.string.website))
                t.save()
                selectedAdapter!!.addData(InstantEntityItem(t))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        } else Toast.makeText(context, "URL invalid", Toast.LENGTH_SHORT).show()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Each item gets its adapter position as its index, so the third row gets 2, which keeps
        // any reordering for the subscribers that reload.
        selectedAdapter!!.data.forEachIndexed { index, instantEntity -> instantEntity.setIndex(index) }

        // tell subscribers that the instant runs changed
        EventBus.getDefault().post(InstantRunChangedEvent());

        clearViewCache()
    }


    /**
     * A view is looked up once and then cached, lookups that return null are retried on the next
     * call, and without a fragment view null is returned.
     */
    override fun findView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        var v = viewCache!![id]
        if (v == null) {
            val view = view ?: return null
            v = view.findViewById(id)
            viewCache!!.put(id, v)
        }
        return v
    }


}
