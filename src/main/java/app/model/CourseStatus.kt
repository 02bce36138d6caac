package app.model

/**
 * Result of the course status request (no field of it is read).
 */
class CourseStatus
