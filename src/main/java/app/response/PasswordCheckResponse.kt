/*
 * Wraps an integer password-check result, printed under the label CheckPassword.
 */
package app.response

data class PasswordCheckResponse(val result: Int) {
    override fun toString(): String {
        return "CheckPassword(result=$result)"
    }
}
