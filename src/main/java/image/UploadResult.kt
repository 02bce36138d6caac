package image

/**
 * One file's result from the upload calls: whether it was stored, and the url it can be read from.
 */
class UploadResult(
    var upload: Boolean = false,
    var url: String = "",
)
