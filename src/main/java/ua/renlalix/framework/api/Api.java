/*
 * Builds request messages, sends each on its own thread and hands the outcome back on one looper
 * thread. makeRequestWide picks a public constructor of the message class by reflection, registers
 * the caller's ResponseListener in listeners and starts a SendThread. The SendThread posts a
 * ResponseRunnable or ErrorRunnable to handler, and that runnable calls takeListener. Handler
 * codes 1, 2 and 3 carry start, finish and error notices to the ApiEventListener. Messages that
 * fail for network reasons wait in deferredMessages until wakeNetMsg sends them again, and
 * pendingMessages lets syncWithMessage block until a given send has ended.
 */
package ua.renlalix.framework.api;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.net.Authenticator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ua.renlalix.framework.network.NetDevice;

public abstract class Api<A extends Api> {
    /**
     * Chosen constructor per message class; the containment check and the later get or put each
     * take the lock separately, so two first calls for one class may both search.
     */
    private final Map<Class, Constructor> constructorCache = new HashMap<Class, Constructor>();
    final ApiEventListener listener;
    /**
     * One listener per request still awaiting a final result; takeListener removes entries, and
     * when the map empties it schedules the finish notice.
     */
    final Map<Message, ResponseListener> listeners = new HashMap<Message, ResponseListener>();
    final NetDevice netDevice;
    final Handler handler;
    /**
     * Messages whose send has not ended: onMessageAlive adds each before its SendThread starts,
     * and SendThread removes it when the send ends; syncWithMessage waits for that.
     */
    final List<Message> pendingMessages = new LinkedList<Message>();
    public final Session mSession;
    private final Object[] initParams;
    /**
     * netProblem and deferredMessages are read and written only under the deferredMessages lock.
     */
    private boolean netProblem = false;
    private List<Message> deferredMessages = new LinkedList<Message>();
    /**
     * Set by SendThread from a ServerError's fail code just before it reports CODE_SERVER_ERROR.
     */
    String lastServerFailCode;

    public Api(NetDevice driver, Session session, ApiEventListener<A> listener) {
        this.mSession = session;
        this.netDevice = driver;
        this.initParams = this.createInitParams();
        this.listener = listener;
        // The handler runs on the constructing thread's looper, so all handler-driven callbacks
        // arrive there; a thread without a looper falls back to the main one.
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            myLooper = Looper.getMainLooper();
        }

        this.handler = new ApiHandler(this, myLooper);
    }

    public String getLastServerFailCode() {
        return this.lastServerFailCode;
    }

    protected void setLastServerFailCode(String lastServerFailCode) {
        this.lastServerFailCode = lastServerFailCode;
    }

    public boolean hasNetProblem() {
        synchronized (this.deferredMessages) {
            return this.netProblem;
        }
    }

    public void wakeNetMsg() {
        // Re-sends deferred messages only when the device is on and a network problem was
        // recorded; they go out with reportStart false, so no new start notice is scheduled for
        // them.
        if (this.netDevice.isSwitchedOn()) {
            synchronized (this.deferredMessages) {
                if (this.netProblem) {
                    Iterator iterator = this.deferredMessages.iterator();

                    while (iterator.hasNext()) {
                        Message message = (Message) iterator.next();
                        this.onMessageAlive(message, false);
                    }

                    this.deferredMessages.clear();
                    this.netProblem = false;
                }
            }
        } else {
            // With the device still off, the error goes straight to the event listener on the
            // calling thread, not through the handler, and deferred messages are kept.
            this.listener.onApiError(this, Message.ErrorCode.CODE_NETWORK_ACCESS);
        }

    }

    /**
     * Forgets deferred messages and every listener without sending anything, locking
     * deferredMessages before listeners; results still arriving for dropped messages find no
     * listener and are printed and discarded.
     */
    public void wakeNetMsgManual() {
        synchronized (this.deferredMessages) {
            this.netProblem = false;
            this.deferredMessages.clear();
            synchronized (this.listeners) {
                this.listeners.clear();
            }
        }

    }

    /**
     * Later results for the dropped messages fail in takeListener, and syncWithMessage on them
     * throws.
     */
    public void drain() {
        synchronized (this.listeners) {
            this.listeners.clear();
        }
    }

    protected abstract Object[] createInitParams();

    public void syncWithMessage(Message msg) {
        synchronized (this.listeners) {
            // Only a message whose listener is still registered can be waited on; once its result
            // is delivered or drain runs, this throws.
            if (!this.listeners.containsKey(msg)) {
                throw new RuntimeException("Message not found for sync");
            }
        }

        boolean pending;
        // Loops so that a wakeup or interrupt before the send has finished makes the thread wait
        // again; it exits only once SendThread has removed msg from pendingMessages. It waits only
        // while msg is still pending, checked under msg's lock, which SendThread's wakeup needs,
        // so a send that ends before the wait is not missed.
        do {
            try {
                synchronized (msg) {
                    synchronized (this.pendingMessages) {
                        pending = this.pendingMessages.contains(msg);
                    }

                    if (pending) {
                        msg.wait();
                    }
                }
            } catch (InterruptedException ignored) {
                ;
            }

            synchronized (this.pendingMessages) {
                pending = this.pendingMessages.contains(msg);
            }
        } while (pending);

    }

    /**
     * A constructor qualifies when its parameter count equals initParams plus params and each
     * non-null value is an instance of the matching parameter type; null fits any type. Any
     * failure, including no match or a throwing constructor, is printed in debug mode and rethrown
     * as InvalidParametersException named after cls.
     */
    protected Message makeRequestWide(ResponseListener listener, Class<? extends Message> cls, boolean reportStart, Object... params) {
        try {
            boolean cached = false;
            synchronized (this.constructorCache) {
                cached = this.constructorCache.containsKey(cls);
            }

            Constructor c;
            if (cached) {
                synchronized (this.constructorCache) {
                    c = this.constructorCache.get(cls);
                }
            } else {
                c = null;

                // the last constructor accepting the init params followed by the given ones is used
                search:
                for (Constructor constructor : cls.getConstructors()) {
                    Class[] paramTypes = constructor.getParameterTypes();
                    if (paramTypes.length == this.initParams.length + params.length) {
                        int index;
                        for (index = 0; index < this.initParams.length; ++index) {
                            if (this.initParams[index] != null && !paramTypes[index].isInstance(this.initParams[index])) {
                                continue search;
                            }
                        }

                        for (index = 0; index < params.length; ++index) {
                            if (params[index] != null && !paramTypes[this.initParams.length + index].isInstance(params[index])) {
                                continue search;
                            }
                        }

                        c = constructor;
                    }
                }

                if (c == null) {
                    throw new Exception("Message constructor not found");
                }

                synchronized (this.constructorCache) {
                    this.constructorCache.put(cls, c);
                }
            }

            // The constructor gets this Api and the session followed by params, e.g. params ("a",
            // 5) give (this, mSession, "a", 5).
            Object[] args = new Object[params.length + 2];
            args[0] = this;
            args[1] = this.mSession;

            for (int i = 0; i < params.length; ++i) {
                args[i + 2] = params[i];
            }

            Message message = (Message) c.newInstance(args);
            // Stored before sending starts, so even a fast reply finds the listener in
            // takeListener, and SendThread counts it in listeners.
            synchronized (this.listeners) {
                this.listeners.put(message, listener);
            }

            this.onMessageAlive(message, reportStart);
            return message;
        } catch (Exception ex) {
            if (this.mSession.debug) {
                ex.printStackTrace();
            }

            throw new InvalidParametersException(cls.getSimpleName(), params);
        }
    }

    protected void onMessageAlive(Message msg, boolean reportStart) {
        // Added before the thread starts so syncWithMessage cannot miss a message whose send has
        // not yet begun.
        synchronized (this.pendingMessages) {
            this.pendingMessages.add(msg);
        }

        (new SendThread(this, msg, reportStart)).start();
    }

    protected void onReceiveByMessage(Message msg, String data) {
        // Runs on the SendThread: parsing happens off the looper and only the delivery is posted
        // to the handler.
        Response response = msg.onReceive(data);
        msg.performFinishOk(response);
    }

    /**
     * Every network failure is queued, but only the first one after the flag was cleared reports
     * CODE_NETWORK_ACCESS; e.g. three failing sends give one error callback and three deferred
     * messages, all re-sent by wakeNetMsg.
     */
    protected void onNetworkDisabled(Message msg) {
        synchronized (this.deferredMessages) {
            this.deferredMessages.add(msg);
            if (!this.netProblem) {
                this.netProblem = true;
                msg.performFinishFailed(Message.ErrorCode.CODE_NETWORK_ACCESS);
            }

        }
    }

    public Message makeRequest(ResponseListener listener, Class<? extends Message> cls, Object... params) {
        return this.makeRequestWide(listener, cls, true, params);
    }

    /**
     * Throws IllegalStateException when msg has no listener. Once none remain, queued start and
     * finish notices are cancelled and a finish notice is scheduled 600 ms later, so a request
     * ending within SendThread's 100 ms start delay never produces a start notice.
     */
    final ResponseListener takeListener(Message msg, boolean isRemove) {
        synchronized (this.listeners) {
            ResponseListener listener = this.listeners.get(msg);
            if (listener == null) {
                throw new IllegalStateException();
            }

            if (isRemove) {
                this.listeners.remove(msg);
            }

            if (this.listeners.isEmpty()) {
                if (this.handler.hasMessages(1)) {
                    this.handler.removeMessages(1);
                }

                if (this.handler.hasMessages(2)) {
                    this.handler.removeMessages(2);
                }

                this.handler.sendEmptyMessageDelayed(2, 600L);
            }

            return listener;
        }
    }

    public interface ApiEventListener<A extends Api> {
        void onApiStartRequest();

        void onApiFinishRequest();

        void onApiError(A api, Message.ErrorCode code);
    }

    public interface Callbackable extends ApiEventListener {
        void logout(Authenticator authenticator);
    }

    public static class InvalidParametersException extends IllegalArgumentException {
        private final Object[] args;

        public InvalidParametersException(String detailMessage, Object[] params) {
            super(detailMessage);
            this.args = params;
        }

        public InvalidParametersException(String detailMessage, Exception e, Object[] params) {
            super(detailMessage, e);
            this.args = params;
        }
    }

    public static class InvalidRequestException extends IllegalArgumentException {
        public InvalidRequestException(String detailMessage) {
            super(detailMessage);
        }
    }
}
