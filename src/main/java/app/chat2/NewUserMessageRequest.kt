package app.chat2

/**
 * Body of the new-user messages request (user/getNewUserMes): the uid whose collected
 * information is asked for; serialized with fastjson.
 */
class NewUserMessageRequest(
    var uid: String?,
)
