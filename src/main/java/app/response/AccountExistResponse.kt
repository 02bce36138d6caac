/*
 * Holds an integer flag telling whether an account exists.
 */
package app.response

/**
 * 账号是否存在
 */

data class AccountExistResponse(val isExist: Int) {
    override fun toString(): String {
        return "ExistResponse(isExist=$isExist)"
    }
}
