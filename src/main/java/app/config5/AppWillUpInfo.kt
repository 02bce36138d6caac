package app.config5

import com.obtenia.ydlcommon.bean.VersionData

/**
 * Body of the "site/cmd" app-will-upgrade answer (NetApiStore.appWillUp, MineApi.appWillUp): the
 * newest version the server offers, read by version.VersionChecker.
 */
class AppWillUpInfo : VersionData()
