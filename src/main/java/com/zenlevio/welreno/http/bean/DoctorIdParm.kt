/*
 * Wraps a doctor id, held as a String, in one field.
 */
package com.zenlevio.welreno.http.bean

data class DoctorIdParm (val id :String)
