/*
 * Data carrier holding one non-null bizType string, with generated equals and copy.
 */
package app.config5

data class GatewayRequestDTO(
        var bizType: String
)
