package params

import app.net.common.CommonParams

/** The form that marks all of one type's messages read (sms/update-read). */
class ReadStatusParam(@JvmField var type: Int) : CommonParams()
