// Stand-in for WildFireChat's OnReceiveMessageListener (cn.wildfirechat.remote): written from this app's callers.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.message.Message;

public interface OnReceiveMessageListener {
    void onReceiveMessage(List<Message> messages, boolean hasMore);
}
