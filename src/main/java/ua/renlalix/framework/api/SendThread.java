/*
 * Performs one request off the looper: checks the device, builds the body, calls http, parses the
 * reply and maps each outcome to a result or an error code. Whatever the outcome, it then clears
 * the message from pendingMessages and wakes waiters.
 */
package ua.renlalix.framework.api;

import java.io.FileNotFoundException;
import java.util.concurrent.TimeoutException;

class SendThread extends Thread {
    final Api api;
    final Message message;
    final boolean reportStart;

    SendThread(Api api, Message msg, boolean reportStart) {
        this.api = api;
        this.message = msg;
        this.reportStart = reportStart;
    }

    public void run() {
        try {
            // A switched-off device throws a plain Exception, which the last catch treats as a
            // network problem and defers.
            if (!this.api.netDevice.isSwitchedOn()) {
                throw new Exception();
            }

            String request = this.message.onSend();

            if (this.reportStart) {
                synchronized (this.api.listeners) {
                    // A size of 1 means this is the only request awaiting a result, so queued
                    // notices are cancelled and a start notice is scheduled 100 ms later;
                    // concurrent requests schedule none.
                    if (this.api.listeners.size() == 1) {
                        if (this.api.handler.hasMessages(1)) {
                            this.api.handler.removeMessages(1);
                        }

                        if (this.api.handler.hasMessages(2)) {
                            this.api.handler.removeMessages(2);
                        }

                        this.api.handler.sendEmptyMessageDelayed(1, 100L);
                    }
                }
            }

            String response = this.api.netDevice.http(this.message.getUrl(), request, this.message.isGet(), this.message.getMimeType());

            this.api.onReceiveByMessage(this.message, response);
        } catch (Message.ServerError e) {
            if (this.api.mSession.debug) {
                e.printStackTrace();
            }

            this.api.lastServerFailCode = e.fail;
            this.message.performFinishFailed(Message.ErrorCode.CODE_SERVER_ERROR);
        } catch (TimeoutException e) {
            this.message.performFinishFailed(Message.ErrorCode.CODE_TIMEOUT);
        } catch (FileNotFoundException e) {
            this.message.performFinishFailed(Message.ErrorCode.CODE_PAGE_NOT_FOUND);
        } catch (Exception e) {
            if (this.api.mSession.debug) {
                e.printStackTrace();
            }

            this.api.onNetworkDisabled(this.message);
        } finally {
            // Removes the entry so the waiter's loop in syncWithMessage can end, then wakes the
            // waiter; the wakeup takes the message's lock outside pendingMessages' lock, as the
            // waiter takes them the other way round.
            synchronized (this.api.pendingMessages) {
                this.api.pendingMessages.remove(this.message);
            }

            this.message.wakeWaiters();
        }

    }
}
