package app.store

import user.mine.data.MineRepository
import user.mine.data.MineRepositoryImpl

object DataProvider {

    /**
     * Returns the shared MineRepositoryImpl instance rather than creating one.
     */
    fun getHttp(): MineRepository {
        return MineRepositoryImpl.getInstance()
    }

    fun getLocal(): LocalStore {
        return SharedPrefStore.instance
    }

}
