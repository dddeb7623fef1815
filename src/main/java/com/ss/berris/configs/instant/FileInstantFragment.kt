/*
 * Lets the user pick folders whose contents are watched for instant runs. onViewCreated asks for
 * storage read access, and a refusal reported to onRequestPermissionsResult brings up a dialog
 * that can ask again. onAddItem opens the picker in single-directory mode, and onActivityResult
 * turns each returned path into a saved InstantEntity that it appends to the selected adapter.
 * Selected items come from the factory's watch list, while the offered defaults are fixed folders
 * under external storage. Views that have been looked up are cached until the view is destroyed.
 */
package com.ss.berris.configs.instant

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.view.View
import com.nononsenseapps.filepicker.FilePickerActivity
import com.nononsenseapps.filepicker.Utils
import com.ss.a2is.pro.hud.R
import com.ss.berris.util.UrlUtils
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory

class FileInstantFragment : InstantRunFragment() {

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Request code that ties the picker launch in onAddItem to its result in onActivityResult,
     * which ignores results carrying any other code.
     */
    private val requestCode = 1000

    override fun onAddItem() {
        val i = Intent(context, FilePickerActivity::class.java)

        i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false)
        i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false)
        // Single choice, directories only, and no new folders can be created from the picker.
        i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_DIR)

        // Configure initial directory by specifying a String.
        i.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().path)

        startActivityForResult(i, requestCode);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val uris = Utils.getSelectedFilesFromResult(data);
                    for (uri in uris) {
                        // The picker's path prefix /external_files/ is swapped for the real
                        // storage root, so /external_files/Download becomes <root>/Download, and
                        // the last segment of that path becomes the name.
                        val url = uri.path.replace("/external_files/", "${Environment.getExternalStorageDirectory().absolutePath}/")
                        val name = UrlUtils.lastPathSegment(url)
                        val t = InstantEntity(url, name, url, 1)
                        // The entity is persisted first and then shown in the selected list, and
                        // selectedAdapter must already be set or the !! throws.
                        t.save()
                        selectedAdapter!!.addData(InstantEntityItem(t))
                    }
                }
            }
        }
    }

    private object DismissClickListener : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This is true only when every result is granted, and an empty array folds to true, so no
        // dialog appears.
        val granted = grantResults.fold(true, {t, r -> t && (r == PackageManager.PERMISSION_GRANTED)})
        if(!granted) {
            // The title says the file is not available; the message asks for the permission.
            AlertDialog.Builder(context)
                    .setTitle(R.string.instant_file_not_available)
                    .setMessage(R.string.please_grant_permission_instant_file)
                    .setPositiveButton(R.string.ok, { dialog, which ->
                        run {
                            // Asks again with the same request code 0 that onViewCreated uses.
                            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
                            dialog.dismiss()
                        }
                    })
                    .setNegativeButton(R.string.cancel, DismissClickListener)
                    .show()
            return
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requested through the host activity on every view creation, before the user can add
        // folders.
        ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
    }

    override fun getSelectedEntities(): List<InstantEntity> = InstantRunFactory.getWatchList()

    override fun getAvailableEntities(): List<InstantEntity> {
        val list = ArrayList<InstantEntity>()

        val sdcardPath = Environment.getExternalStorageDirectory()
        // Four fixed watcher folders, each built from the external storage root.
        val defaultList = listOf(
                InstantEntity.ofFileWatcher("Wechat", "$sdcardPath/tencent/MicroMsg/Download"),
                InstantEntity.ofFileWatcher("Reddit", "$sdcardPath/Pictures/Reddit"),
                InstantEntity.ofFileWatcher("Twitter", "$sdcardPath/Pictures/Twitter"),
                InstantEntity.ofFileWatcher("Facebook", "$sdcardPath/DCIM/Facebook"))

        defaultList.forEach {
            // Duplicates are skipped by InstantEntity equality, and since the list starts empty
            // each distinct default is added once.
            if (!list.contains(it)) list!!.add(it)
        }

        return list

    }

    override fun clearViewCache() {
        viewCache?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    override fun findView(id: Int): View? {
        // The cache is created lazily and cleared in onDestroyView, so views from a former view
        // tree are not handed back.
        if (viewCache == null) viewCache = HashMap()

        var v = viewCache!![id]
        // A missing or cached-null entry triggers a fresh lookup, and with no fragment view the
        // method returns null and caches nothing.
        if (v == null) {
            val view = view ?: return null
            v = view.findViewById(id)
            viewCache!!.put(id, v)
        }
        return v
    }
    companion object{
        fun launch(context: Context){
                val bundle = Bundle();
                // Opens this fragment inside TerminalActivity with an empty bundle.
                TerminalActivity.launch(context, FileInstantFragment::class.java, bundle, 0);
        }
    }


}
