package app.response

/**
 * Answer of site/get-privacy-content: is_open 1 means the privacy notice must be shown, with content as its text.
 */
data class PrivacyContent(val is_open: Int, val content: String)
