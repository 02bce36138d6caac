package app.model

/** One row of the system message list as sms/list returns it. */
class SystemMessageItem
