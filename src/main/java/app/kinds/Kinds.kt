/*
 * Holds three integer kind constants, valued one to three, on the companion.
 */
package app.kinds

interface Kinds {
    companion object {
        const val KIND_ONE = 1
        const val KIND_TWO = 2
        const val KIND_THREE = 3
    }

}
