package model

/** The body that confirms an order from the chat: the order and the step. */
class CreateOrderResult(var id: String?, var type: String?)
