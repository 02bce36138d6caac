package app.model

/**
 * One server setting looked up by keyword; value1 holds its value.
 */
class SystemConfig(var value1: String = "")
