package message

import app.net.common.CommonParams

/**
 * Request for one page of system messages (sms/list): the 1-based page number as a string and the
 * message type.
 */
class SysMsgParam(
var page: String,
var type: Int
) : CommonParams()
