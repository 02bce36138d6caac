/*
 * Country or region with code, English name, local name and dialing prefix; toString lists all
 * four.
 */
package app.response

/**
 * 国家/地区及其号码前缀
 */

data class CountryResponse(val countryCode: String,
                           val en_name: String,
                           val country: String,
                           val prefix: String) {
    override fun toString(): String {
        return "CountryResponse(countryCode=$countryCode, en_name=$en_name, country=$country, prefix=$prefix)"
    }
}
