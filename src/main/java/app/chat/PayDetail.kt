package app.chat

/** The chat list's top entry, as the server sends it; the list reads nothing of it. */
class PayDetail
