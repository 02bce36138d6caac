/*
 * Wraps a file with a type and value; the one-argument constructor sets type "head" and leaves
 * value empty.
 */
package com.welreno.user.http.request

import java.io.File

data class HeadParam constructor(
    val type: String,
    val value: String,
    val file: File
) {
    constructor(file:File) : this("head", "", file)
}
