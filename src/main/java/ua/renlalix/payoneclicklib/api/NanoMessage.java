/*
 * Gives every message its base URL: the syvodex.liqpay.url system property when it is set,
 * otherwise a built-in default, to which each subclass appends its own path.
 */
package ua.renlalix.payoneclicklib.api;

import ua.renlalix.framework.api.Api;
import ua.renlalix.framework.api.Message;
import ua.renlalix.framework.api.Response;
import ua.renlalix.payoneclicklib.model.Session;

public abstract class NanoMessage<R extends Response> extends Message<Session, R>{

    public NanoMessage(Api api, Session session) {
        super(api, session);
    }

    @Override
    public String getUrl() {
        return System.getProperty("syvodex.liqpay.url", "https://mecommerce.liqpay.com/api/");
    }
}
