package com.ss.berris.configs

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the settings screen: its kind, title and description, the value shown, and what a
 * change does. A LIST row holds the index of its chosen option as its value.
 */
class ConfigItem(
        val type: Int,
        val title: Int,
        val descRes: Int,
        var value: String,
        val onChange: (Int, String) -> Unit = { _, _ -> },
        var locked: Boolean = false
) : MultiItemEntity {

    // Set only by the LIST constructor, and null for every other kind of row.
    var options: Array<String>? = null
        private set

    var icon: Int = 0

    constructor(title: Int, descRes: Int, value: String, options: Array<String>,
                onChange: (Int, String) -> Unit, locked: Boolean) : this(Type.LIST, title, descRes, value, onChange, locked) {
        this.options = options
    }

    // A GROUP header has no description, an empty value, and a change that does nothing.
    constructor(title: Int) : this(Type.GROUP, title, 0, "")

    // Changes only the shown value; onChange is not called.
    fun saveValue(value: String) {
        this.value = value
    }

    // The adapter picks each row's layout by this value, one of Type.
    override fun getItemType(): Int = type

    object Type {
        const val COLOR = 1
        const val BOOLEAN = 2
        const val TEXT = 3
        const val TEXT_ICON = 4
        const val LIST = 5
        const val GROUP = 6
        const val COPYRIGHT = 7
    }

    companion object {
        /** A row that opens an editor or a picker on a tap and shows its value as text. */
        fun typeList(): Int = Type.TEXT

        fun typeColor(): Int = Type.COLOR

        fun typeHeader(): Int = Type.GROUP

        fun typeToggle(): Int = Type.BOOLEAN
    }
}
