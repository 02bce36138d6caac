// Stand-in for the HTTP helper library's RequestConfig (its shrunk package l6): per-request options.
package l6

class RequestConfig {
    companion object {
        private val default = RequestConfig()

        @JvmStatic
        fun getDefault(): RequestConfig = default
    }
}
