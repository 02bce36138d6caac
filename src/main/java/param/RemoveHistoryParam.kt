package param

import app.net.common.CommonParams

/** The form of the history of one chat removed on the server (type 1, the user's own side). */
class RemoveHistoryParam(@JvmField var toUid: String, @JvmField var type: Int) : CommonParams()
