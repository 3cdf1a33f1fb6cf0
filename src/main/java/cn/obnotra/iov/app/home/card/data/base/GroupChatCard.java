package cn.obnotra.iov.app.home.card.data.base;

import cn.obnotra.iov.app.data.content.GroupChat;

/**
 * A card for one conversation. update() must run before the getters are read.
 */
public abstract class GroupChatCard extends Card {

    public abstract void update();

    /**
     * Null when the conversation is no longer in the data the card was built from.
     */
    public abstract GroupChat getGroupChat();

    public abstract String getGroupId();

    public abstract String getName();

    public abstract String getAvatarPath();

    public abstract String getTimeString();

    public abstract CharSequence getContent();

    public abstract boolean isMessageRemindOn();
}
