package com.iconpack.manager

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * Finds the icon packs installed on the device: apps that answer the icon-pack intents launchers
 * use. load() looks them up away from the main thread and calls back on it.
 */
class IconPackManager {

    class IconPack(val packageName: String, val title: String)

    /**
     * Empty until the first load finishes; written only on the main thread.
     */
    var installedPacks: List<IconPack> = emptyList()
        private set

    fun load(context: Context, then: () -> Unit) {
        // The application context, so the worker thread holds no activity.
        val appContext = context.applicationContext
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val packs = findPacks(appContext)
            // Assigned on the main thread, so readers there see the new list whole and then() may
            // touch views.
            handler.post {
                installedPacks = packs
                then()
            }
        }.start()
    }

    private fun findPacks(context: Context): List<IconPack> {
        val pm = context.packageManager
        val packs = LinkedHashMap<String, IconPack>()
        for (action in ACTIONS) {
            for (info in pm.queryIntentActivities(Intent(action), 0)) {
                val pkg = info.activityInfo.packageName
                // A package answering both actions is listed once, under the label found first;
                // LinkedHashMap keeps the order found.
                if (!packs.containsKey(pkg)) {
                    packs[pkg] = IconPack(pkg, info.activityInfo.applicationInfo.loadLabel(pm).toString())
                }
            }
        }
        return packs.values.toList()
    }

    private companion object {
        /**
         * The intent actions icon packs declare; add one here to find packs that declare another.
         */
        val ACTIONS = arrayOf("org.adw.launcher.THEMES", "com.gau.go.launcherex.theme")
    }
}
