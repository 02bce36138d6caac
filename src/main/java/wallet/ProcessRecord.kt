/*
 * Holds one processing step's text, image, times, title, result and operator.
 */
package wallet

class ProcessRecord(
        var id: String,
var content:String,
var image:String,
var createTime:String,
var finishTime:String,
var processTitle:String,
var processResult:String,
var operator:String
)
