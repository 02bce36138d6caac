/*
 * Every kit tool implements all five members; the three getters return Int values, and the two
 * actions receive a Context.
 */
package kit

import android.content.Context

/**
 * One tool of the debug kit: its place, icon and name on the kit's panel, what it sets up when the
 * kit is installed and what a tap on it opens.
 */
interface DoraemonItem {
    fun onClick(context: Context)

    fun onInstall(context: Context)

    fun getSort(): Int

    fun getIcon(): Int

    fun getName(): Int
}
