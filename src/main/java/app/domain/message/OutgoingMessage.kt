package app.domain.message

/**
 * A message on its way to the server: what the message service sends (compose.MessageToSend).
 */
interface OutgoingMessage
