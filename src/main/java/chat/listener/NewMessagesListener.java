package chat.listener;

import java.util.List;

import messages.ChatMessage;

/**
 * Receives newly arrived messages and returns the processed messages.
 * */
public interface NewMessagesListener {

    /**
     * Implementations return the list to use after processing, which may differ from the received
     * one.
     */
    List<ChatMessage> onNewMessagesReceived(List<ChatMessage> processedMessages);
}
