package cn.brimetec.chat.kit;

import cn.wildfirechat.remote.ChatManager;

/**
 * Holds the chat client the App sets up at start.
 */
public class ChatManagerHolder {
    public static ChatManager gChatManager;
}
