/*
 * Stores a lightweight theme as an ActiveAndroid "Theme2" row that points at another app package,
 * built from a server ISObject and refreshed through updateFrom. fullPackageName derives the
 * target package from packageName and subPackageName, depending on AppUtils.isChina(), and
 * matchesPackage compares it by prefix. The store-item overrides make the theme free, with no SKU
 * or price, always in default scope and never light.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.impl.AppUtils
import com.ss.berris.store.StoreItem
import indi.shinado.piping.saas.ISObject
import java.io.Serializable

@Table(name = "Theme2")
class Theme2() : StoreItem(), Serializable {

    @Column(name = "preview")
    var preview: String = ""
        private set

    @Column(name = "configs")
    var configs: String = ""
        private set

    @Column(name = "packageName")
    private var packageName: String = ""

    @Column(name = "subPackageName")
    private var subPackageName: String = ""

    @Column(name = "sId")
    var sid: Int = 0
        private set

    @Column(name = "lastUpdateTime")
    var lastUpdateTime: Long = 0
        private set

    /**
     * Outside China, packageName "com.ss.aris" with subPackageName "pro" gives "com.ss.aris.pro".
     * In China the same input gives "talsavia.indi.piping", and subPackageName is always ignored
     * there.
     */
    val fullPackageName: String
        get() {
            var name = packageName
            // the China build uses a different package for com.ss.aris
            if (AppUtils.isChina() && name == "com.ss.aris") {
                name = "talsavia.indi.piping"
            }

            if (!AppUtils.isChina() && subPackageName.isNotEmpty()) {
                name = "$name.$subPackageName"
            }

            return name
        }

    override fun isLightTheme(): Boolean = false

    override fun getRank(): Long = lastUpdateTime

    override fun getItemType(): Int = 0

    override fun isDefaultScope(): Boolean = true

    /**
     * Copies preview, configs, packageName and lastUpdateTime, but not subPackageName or sid, then
     * saves. It returns true for any argument.
     */
    override fun updateFrom(obj: Any): Boolean {
        if (obj is Theme2) {
            this.preview = obj.preview
            this.configs = obj.configs
            this.packageName = obj.packageName
            this.lastUpdateTime = obj.lastUpdateTime
            save()
        }
        return true
    }

    /**
     * Matches by prefix in either direction, so "a.b" matches "a.b.c" and "a.b.c" matches "a.b".
     * An empty fullPackageName matches every package.
     */
    fun matchesPackage(pkg: String): Boolean {
        val fullPackageName = fullPackageName
        return pkg.startsWith(fullPackageName) || fullPackageName.startsWith(pkg)
    }

    constructor(obj: ISObject) : this() {
        this.sid = obj.getInt("cId")
        this.preview = obj.getString("cPreview") ?: ""
        this.configs = obj.getString("cConfigs") ?: ""
        this.packageName = obj.getString("cPackageName") ?: ""
        this.subPackageName = obj.getString("cSubPackage") ?: ""
        this.lastUpdateTime = obj.getDate("updatedAt").time
    }

    /**
     * Identity is the server id alone, and hashCode returns the same sid.
     */
    override fun equals(other: Any?): Boolean {
        return other is Theme2 && other.sid == sid
    }

    override fun hashCode(): Int = sid

    override fun getSku(): String = ""

    override fun getServerId(): Int = sid

    override fun pricing(): String  = ""

    override fun purchased() {}

    override fun setPrice(s: String?) {}

    override fun isFree(): Boolean = true


}
