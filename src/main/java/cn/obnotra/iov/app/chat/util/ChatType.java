package cn.obnotra.iov.app.chat.util;

/**
 * Which message store a chat screen reads: group chats (table message) or the public helper
 * (table public_helper_message). Passed in intents as a Serializable extra.
 */
public enum ChatType {
    GROUP, PUBLIC_HELPER
}
