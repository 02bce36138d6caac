package app.util

import android.content.Context
import android.content.pm.PackageManager
import app.config2.AppInitializer

/**
 * Finds the app's modules: each application meta-data entry whose value is "AppInitializer" names
 * a class that implements it. The meta-data comes as a Bundle, which keeps no manifest order, so
 * modules come back in no set order.
 */
class ModuleLoader(private val context: Context) {

    fun loadModules(): List<AppInitializer> {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val metaData = info.metaData ?: return emptyList()
        return metaData.keySet()
            .filter { metaData.get(it) == MODULE_VALUE }
            .map { Class.forName(it).getDeclaredConstructor().newInstance() as AppInitializer }
    }

    companion object {
        const val MODULE_VALUE = "AppInitializer"
    }
}
