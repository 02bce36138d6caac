/*
 * Holds a user's id, token, password, name and head url; only headUrl can be reassigned.
 */
package common.api

/**
 * 用户信息
 */
data class UserInfo2 (val userId : String,
                      val token : String,
                      val password : String,
                      val userName : String,
                      var headUrl: String)  {
    /**
     * Replaces the generated toString with the label "YdlUserInfo" and prints all five fields.
     */
    override fun toString(): String {
        return "YdlUserInfo(userId=$userId, token=$token, password=$password, userName=$userName, headUrl=$headUrl)"
    }
}
