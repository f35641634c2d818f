package app.domain.message

/**
 * A message written to be sent (compose.MessageToSend).
 */
interface OutgoingMessage
