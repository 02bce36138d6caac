package app.config5

/**
 * Body of the "site/cmd" app-will-upgrade answer (NetApiStore.appWillUp, MineApi.appWillUp). The
 * callers only pass the answer on; none reads a field of it, so it declares none.
 */
class AppWillUpInfo
