// Stand-in for WildFireChat's ConversationInfo (cn.wildfirechat.model): written from this app's callers.
package cn.wildfirechat.model;

import cn.wildfirechat.message.Message;

/**
 * A conversation with its newest message.
 */
public class ConversationInfo {
    public Conversation conversation;
    public Message lastMessage;
    public long timestamp;
}
