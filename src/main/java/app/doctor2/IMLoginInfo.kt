/*
 * Immutable account and password pair whose toString lists both fields.
 */
package app.doctor2

data class IMLoginInfo(val account: String,val passWord:String){
    override fun toString(): String {
        return "IMLoginInfo(account=$account, passWord=$passWord)"
    }
}
