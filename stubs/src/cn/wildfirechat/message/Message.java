// Stand-in for WildFireChat's Message (cn.wildfirechat.message): written from this app's callers.
// Only text messages exist here, so the content is the text itself.
package cn.wildfirechat.message;

import cn.wildfirechat.model.Conversation;

public class Message {
    /** Given by the IM server, increasing. */
    public long messageUid;
    /** Seen from the signed-in user: its target is the other party. */
    public Conversation conversation;
    public String sender;
    public String text;
    public long serverTime;
}
