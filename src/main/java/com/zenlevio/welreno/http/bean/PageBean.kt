/*
 * Pairs the current page with the page size, both held as strings.
 */
package com.zenlevio.welreno.http.bean

data class PageBean(val currPage:String, val pageSize:String)
