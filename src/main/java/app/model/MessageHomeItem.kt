package app.model

/** One row of the message home (sms/home-new). */
class MessageHomeItem
