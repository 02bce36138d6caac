package app.mvp

/**
 * Marker for the view side of an MVP screen: the type that BasePresenter2 attaches to and the
 * delegates hand to presenters.
 */
interface MvpView
