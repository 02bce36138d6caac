package param

import app.net.common.CommonParams

/** The form of one chat pinned (top 1) or unpinned (top 0) on the server. */
class TopMessageParam(@JvmField var toUid: String, @JvmField var type: Int, @JvmField var top: Int) : CommonParams()
