/*
 * Holds shared string keys and two sets of allowed string values. Each set is tied to a
 * runtime-retained annotation, so lint can check string parameters marked with AppFrom or AppEnv.
 */
package com.obtenia.ydlcommon.base.config

import androidx.annotation.StringDef

object YDLConstants {

    const val holderParam: String = "holder_param"


    const val bundle: String = "bundle"




    const val androidMedical = "android_medical"

    const val atk7Android = "ATK_7_android"



    const val test = "test"

    const val autoTest = "auto_test"

    const val newTest = "new_test"

    const val prod = "prod"

    @StringDef(androidMedical, atk7Android)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AppFrom

    @StringDef(test, autoTest, newTest, prod)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AppEnv


}
