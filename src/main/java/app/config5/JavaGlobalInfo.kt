package app.config5

/**
 * Body of the Java backend's "config/socket-config" answer (NetApiStore.getJavaGlobalInfo). The
 * callers only pass the answer on; none reads a field of it, so it declares none.
 */
class JavaGlobalInfo
