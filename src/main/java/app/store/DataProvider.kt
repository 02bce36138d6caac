/*
 * Exposes the remote repository and local store, fetching each singleton anew on every access.
 */
package app.store

import user.mine.data.MineRepository
import user.mine.data.MineRepositoryImpl

object DataProvider {

    val http: MineRepository get() {
        return MineRepositoryImpl.getInstance()
    }

    val local: LocalStore get() {
        return SharedPrefStore.instance
    }

}
