package im

/**
 * Options for IM start-up, passed through IImService.initIm to ImInitializer.
 */
class ImInitBean
