package cn.obnotra.iov.app.messages.controller.manager;

import cn.obnotra.iov.app.data.content.Message;

/**
 * One rewrite step applied to every received message before it is stored.
 */
public interface MessageProcesser {

    /**
     * Returns the message to keep: the same object, changed or not, or a replacement.
     */
    Message process(Message message);
}
