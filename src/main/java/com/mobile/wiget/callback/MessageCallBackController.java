package com.mobile.wiget.callback;

/**
 * The reply channel of an SDK task (file search, config get/set, logon): the SDK hands the task's
 * answer to MessageNotify with the task's fd, and the controller passes it to its listener.
 */
public class MessageCallBackController {

    public interface MessageCallBackControllerListener {
        /**
         * @param fd   the task handle the SDK returned when the task was created
         * @param buf  the answer (JSON text)
         * @param type the task type
         * @param len  the length of buf
         */
        void MessageNotify(long fd, String buf, int type, int len);
    }

    private MessageCallBackControllerListener listener;

    public MessageCallBackController() {
    }

    public MessageCallBackController(MessageCallBackControllerListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(MessageCallBackControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Called by the SDK with a task's answer; dropped while no listener is set.
     */
    public void MessageNotify(long fd, String buf, int type, int len) {
        MessageCallBackControllerListener l = listener;
        if (l != null) {
            l.MessageNotify(fd, buf, type, len);
        }
    }
}
