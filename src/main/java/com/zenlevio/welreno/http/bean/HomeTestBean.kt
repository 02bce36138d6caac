/*
 * Pairs a mutable ArrayList of TestInfoBean items with a single more-link string.
 */
package com.zenlevio.welreno.http.bean

import java.util.ArrayList

data class HomeTestBean (val cpsTestItemInfos : ArrayList<TestInfoBean>,
                         val testMoreUrl: String
)
