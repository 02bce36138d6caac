/*
 * Holds a mutable code and a team id that starts non-null but may later be set to null.
 */
package app.model2

class TeamInfo(var code: Int, teamId: String) {
    var teamId: String? = teamId
}
