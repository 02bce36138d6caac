package param

import app.net.common.CommonParams

/** The form of one chat taken off the user's chat list on the server. */
class RemoveTalkParam(@JvmField var toUid: String) : CommonParams()
