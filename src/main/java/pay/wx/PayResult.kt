/*
 * The map is read once in init; unknown keys are ignored, and a null map or a null value leaves
 * that field as the empty string.
 */
package pay.wx

/**
 * The Alipay SDK's result map (keys resultStatus, result, memo) read into fields; "9000" in
 * resultStatus means paid.
 */
class PayResult(rawResult: Map<String?, String?>?) {
    var resultStatus: String = ""
        /**
         * The setters are private, so values never change after construction.
         */
        private set
    var result: String = ""
        private set
    var memo: String = ""
        private set

    init {
        rawResult?.forEach { (key, value) ->
            when (key) {
                "resultStatus" -> resultStatus = value ?: ""
                "result" -> result = value ?: ""
                "memo" -> memo = value ?: ""
            }
        }
    }

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
