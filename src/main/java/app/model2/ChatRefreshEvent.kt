package app.model2

/**
 * Bus event: the chat list changed (a chat was deleted or read) and should be loaded again.
 */
class ChatRefreshEvent
