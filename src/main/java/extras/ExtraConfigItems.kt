package extras

import android.content.Context
import com.ss.berris.configs.ConfigItem

/**
 * The rows that close the settings list: the copyright line.
 */
object ExtraConfigItems {

    fun build(context: Context): Collection<ConfigItem> =
            listOf(ConfigItem(ConfigItem.Type.COPYRIGHT, 0, 0, ""))
}
