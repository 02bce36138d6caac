/*
 * Immutable data holder pairing an account with its password for login.
 */
package im.login

data class LoginInfo2 (
        val account: String,
        val passWord: String
) {

        override fun toString(): String {
                return "IMLoginInfo(account=$account, passWord=$passWord)"
        }
}
