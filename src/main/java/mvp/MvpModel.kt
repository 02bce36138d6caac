package mvp

/**
 * Marker for the model side of an MVP screen; BasePresenter creates one on each attach.
 */
interface MvpModel
