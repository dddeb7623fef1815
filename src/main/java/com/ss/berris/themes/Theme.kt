/*
 * Stores a store theme as an ActiveAndroid "Theme" row. The row is filled from a server ISObject
 * by the secondary constructor and later refreshed by updateFrom, which copies the fields and
 * saves. The JSON text in previewJson and configs is parsed each time a computed property reads
 * it, and parse errors become an empty, null or false result instead of an exception. The url
 * drives fileName, localPath and isDownloaded. Identity is the server id, and strPrice holds the
 * pricing state, where an empty string means free.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.impl.AppUtils
import com.ss.berris.store.StoreItem
import indi.shinado.piping.saas.ISObject
import java.io.File
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

@Table(name = "Theme")
class Theme() : StoreItem(), Serializable {

    @Column(name = "name")
    var name: String = ""
        private set

    @Column(name = "description")
    private var description: String = ""

    @Column(name = "preview")
    private var previewJson: String = ""

    @Column(name = "background")
    var background: String = ""
        private set

    @Column(name = "configs")
    private var configs: String = ""

    @Column(name = "packageName")
    var packageName: String = ""

    @Column(name = "className")
    var className: String = ""

    @Column(name = "strPrice")
    private var strPrice: String = ""

    @Column(name = "url")
    var url: String = ""
        private set

    @Column(name = "serverId")
    private var sId: Int = 0

    @Column(name = "versionCode")
    var versionCode: Int = 0
        private set

    @Column(name = "targetVersion")
    private var targetVersion: Int = 0

    @Column(name = "lastUpdateTime")
    private var lastUpdateTime: Long = 0

    /**
     * Returns the first element of the JSON array in previewJson, so `["a.png","b.png"]` gives
     * "a.png". Empty, invalid or empty-array text gives "".
     */
    val preview: String
        get() = try {
            JSONArray(previewJson).getString(0)
        } catch (e: Exception) {
            ""
        }

    /**
     * Returns the object nested under the "configs" key of the configs JSON. It is null when that
     * key is absent or configs does not parse.
     */
    val configObject: JSONObject?
        get() {
            try {
                val json = JSONObject(configs)
                if (json.has("configs")) {
                    return json.getJSONObject("configs")
                }
            } catch (e: Exception) {
            }

            return null
        }

    /**
     * Collects the entries of the "features" array in configs. If parsing fails partway through
     * the loop, the entries already added stay in the returned list.
     */
    val features: List<String>
        get() {
            val result = ArrayList<String>()

            try {
                val json = JSONObject(configs)
                if (json.has("features")) {
                    val jsonArray = json.getJSONArray("features")
                    for (i in 0 until jsonArray.length()) {
                        result.add(jsonArray.getString(i))
                    }
                }
            } catch (e: Exception) {

            }

            return result
        }

    /**
     * Takes the text after the last "/", so "a/b/t.apk" gives "t.apk". With no slash, lastIndexOf
     * returns -1 and the whole url is returned. An empty url gives "".
     */
    val fileName: String
        get() = url.substring(url.lastIndexOf("/") + 1)

    val isDownloaded: Boolean
        get() {
            val name = fileName
            // The empty-name check is needed because with an empty url, localPath is just the
            // directory from AppUtils.getApkPath(), which may exist and would wrongly count as
            // downloaded.
            return name.isNotEmpty() && File(localPath).exists()
        }

    val localPath: String
        get() = "${AppUtils.getApkPath()}${fileName}"

    /**
     * Server keys carry a "c" prefix. Null strings become "" so the non-null columns always hold a
     * value.
     */
    constructor(obj: ISObject) : this() {
        this.sId = obj.getInt("cId")
        this.name = obj.getString("cName") ?: ""
        this.description = obj.getString("cDescription") ?: ""
        this.previewJson = obj.getString("cPreview") ?: ""
        this.background = obj.getString("cBackground") ?: ""
        this.configs = obj.getString("cConfigs") ?: ""
        this.packageName = obj.getString("cPackageName") ?: ""
        this.className = obj.getString("cClassName") ?: ""
        this.strPrice = obj.getString("cStrPrice") ?: ""
        this.url = obj.getString("cUrl") ?: ""
        this.versionCode = obj.getInt("cVersion")
        this.targetVersion = obj.getInt("cTarget")
        this.setScope(obj.getInt("cScope"))
        this.lastUpdateTime = obj.getDate("updatedAt").time
    }

    /**
     * Equality and hashCode both use only the server id, so two themes with different content but
     * the same sId are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Theme && other.sId == sId
    }

    override fun hashCode(): Int = sId

    /**
     * Read from the "isLightTheme" flag in configs. It is false when the flag is
     * absent or the JSON is invalid.
     */
    override fun isLightTheme(): Boolean {
        try {
            val o = JSONObject(configs)
            if (o.has("isLightTheme")) {
                return o.getBoolean("isLightTheme")
            }
        } catch (e: java.lang.Exception) {
        }
        return false
    }

    override fun getRank(): Long = lastUpdateTime

    override fun getItemType(): Int = 0

    /**
     * The base scope check must pass and the running app's version code must reach targetVersion.
     * For example, targetVersion 120 on an app at 118 gives false.
     */
    override fun isDefaultScope(): Boolean = super.isDefaultScope() && AppUtils.getVersionCode() >= targetVersion

    /**
     * Copies every column except sId and lastUpdateTime, saves the row, and returns the refreshed
     * scope check. An argument that is not a Theme changes nothing and returns true.
     */
    override fun updateFrom(theme: Any): Boolean {
        if (theme is Theme) {
            this.name = theme.name
            this.description = theme.description
            this.packageName = theme.packageName
            this.className = theme.className
            this.configs = theme.configs
            this.previewJson = theme.previewJson
            this.background = theme.background
            this.strPrice = theme.strPrice
            this.url = theme.url
            this.versionCode = theme.versionCode
            this.targetVersion = theme.targetVersion
            this.setScope(theme.scope)

            save()
            return isDefaultScope
        }
        return true
    }

    override fun pricing(): String {
        return strPrice
    }

    override fun getServerId(): Int {
        return sId
    }

    override fun purchased() {
        strPrice = ""
    }

    /**
     * The new price is stored only while the theme is still priced. Once strPrice is empty, for
     * example after purchased(), the theme stays free.
     */
    override fun setPrice(strPrice: String?) {
        if (strPrice != null && !isFree) this.strPrice = strPrice
    }

    override fun isFree(): Boolean {
        return strPrice.isEmpty()
    }

    /**
     * For a name of "Dark" and server id 12, this yields "theme_dark_12". Lower-casing uses the
     * default locale.
     */
    override fun getSku(): String {
        val name = this.name.toLowerCase()
        return "theme_${name}_$serverId"
    }
}
