package cn.obnotra.iov.app.messages.controller.manager;

import cn.obnotra.iov.app.data.content.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the processers registered at start (InitManager) and runs them, in the order they were
 * added, over each message built from a server reply.
 */
public final class ReceivedMessageProcessManager {

    private static volatile ReceivedMessageProcessManager sInstance;

    private final CopyOnWriteArrayList<MessageProcesser> mProcessers = new CopyOnWriteArrayList<>();

    public static synchronized ReceivedMessageProcessManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReceivedMessageProcessManager();
        }
        return sInstance;
    }

    private ReceivedMessageProcessManager() {
    }

    public void add(MessageProcesser processer) {
        if (processer != null) {
            mProcessers.add(processer);
        }
    }

    /**
     * Each processer gets what the previous one returned.
     */
    public Message process(Message message) {
        Message result = message;
        for (MessageProcesser processer : mProcessers) {
            result = processer.process(result);
        }
        return result;
    }
}
