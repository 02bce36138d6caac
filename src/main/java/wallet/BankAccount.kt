/*
 * Mutable holder for one bank account's fields, all unset by default.
 */
package wallet

class BankAccount {
    var id:String? = null
    var uid:String? = null
    var bankName:String? = null
    var remark:String? = null
    var account:String? = null
    var cashName:String? = null
    var bankIcon:String? = null
    var bankRealName:String? = null
    var bankAddress:String? = null
    /**
     * -1 is the unset default for type, isDefault and status.
     */
    var type:Int? = -1
    var isDefault:Int = -1
    var status:Int = -1
}
