/*
 * Holds a transfer's target uid, money and title as nullable strings.
 */
package wallet

class TransferRecord(
var to_uid:String?,
var money: String?,
var title: String?
)
