/*
 * Stores a wallpaper as an ActiveAndroid "Wallpaper" row. The primary constructor's init block
 * assigns the fields, and the no-arg, url and ISObject constructors all delegate to it. A
 * wallpaper counts as default scope only when its file name, with image extensions removed, parses
 * as an integer. updateFrom copies the display fields, always saves, and returns that scope check.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.util.UrlUtils
import com.ss.berris.store.StoreItem
import indi.shinado.piping.saas.ISObject
import java.io.Serializable

/**
 * Persisted wallpaper; equals and hashCode both go by url. Wallpapers built from ISObject all get
 * sId 0.
 */
@Table(name = "Wallpaper")
class Wallpaper(serverId: Int, preview: String, url: String, author: String, authorImg: String, authorLink: String, @field:Column(name = "isLightTheme")
private var lightTheme: Boolean, updateTimestamp: Long) : StoreItem(), Serializable {

    /**
     * Starts at 0 and is overwritten in init with the serverId parameter.
     */
    @Column(name = "serverId")
    private var sId: Int = 0

    @Column(name = "preview")
    var preview: String
        private set

    @Column(name = "url")
    private var url: String

    @Column(name = "author")
    private var author: String

    @Column(name = "authorImg")
    private var authorImg: String

    @Column(name = "authorLink")
    var authorLink: String
        private set

    @Column(name = "updateTime")
    var updateTimestamp: Long = updateTimestamp
        private set

    /**
     * "x/123.jpg" gives "123". Each replace removes every occurrence anywhere in the name, so
     * "a.png.jpg" gives "a".
     */
    val fileNameWithoutExtension: String
        get() {
            val name = UrlUtils.lastPathSegment(url)
            return name.replace(".png", "").replace(".jpg", "").replace(".jpeg", "")
        }

    /**
     * Sets lightTheme to true, unlike the ISObject constructor, which passes false.
     */
    constructor() : this(0, "", "", "", "", "", true, 0)

    /**
     * Preview and url both take the given url.
     */
    constructor(url: String) : this() {
        this.preview = url
        this.url = url
    }

    /**
     * Built from a server object: author fields are empty, the light-theme flag is off and the server id
     * is 0.
     */
    constructor(obj: ISObject) : this(0, obj.getString("url"), obj.getString("url"), "", "", "", false, obj.getDate("updatedAt").time) {

    }

    /**
     * The init block runs before any secondary constructor body, so the url constructor's
     * assignments overwrite the empty strings set here.
     */
    init {
        this.sId = serverId
        this.preview = preview
        this.url = url
        this.author = author
        this.authorImg = authorImg
        this.authorLink = authorLink
    }

    override fun equals(other: Any?): Boolean {
        return other is Wallpaper && other.url == this.url
    }

    override fun isLightTheme(): Boolean {
        return lightTheme
    }

    override fun getRank(): Long {
        return updateTimestamp
    }

    override fun getItemType(): Int {
        return 0
    }

    /**
     * "42.png" gives true, while "sunset.jpg" and "42.webp" give false because their stripped
     * names do not parse as an integer.
     */
    override fun isDefaultScope(): Boolean {
        try {
            val name = UrlUtils.lastPathSegment(url)
            name.replace(".png", "").replace(".jpg", "").replace(".jpeg", "").toInt()
            return true
        } catch (e: Exception) {
        }

        return false
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun getSku(): String = ""

    override fun getServerId(): Int = sId

    override fun pricing(): String = ""

    override fun purchased() {}

    override fun setPrice(s: String?) {}

    /**
     * Does not copy authorLink, sId or updateTimestamp. save() runs even when the argument is not
     * a Wallpaper, and the result is the scope check on the possibly new url.
     */
    override fun updateFrom(wpp: Any): Boolean {
        if (wpp is Wallpaper) {
            this.preview = wpp.preview
            this.url = wpp.url
            this.author = wpp.author
            this.authorImg = wpp.authorImg
            this.lightTheme = wpp.lightTheme
        }
        save()
        return isDefaultScope
    }

    override fun isFree(): Boolean = true
}
