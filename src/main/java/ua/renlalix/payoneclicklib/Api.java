/*
 * Specializes the framework Api for the one-click payment library by adding an OTP confirmation
 * request. The other methods override base hooks, passing fail codes and received data on to the
 * base implementation and supplying this instance and the session as init parameters.
 */
package ua.renlalix.payoneclicklib;

import ua.renlalix.framework.api.Api.ApiEventListener;
import ua.renlalix.framework.api.Message;
import ua.renlalix.framework.api.ResponseListener;
import ua.renlalix.framework.api.Session;
import ua.renlalix.framework.network.NetDevice;
import ua.renlalix.payoneclicklib.api.JSONNanoMessage.OneClickServerError;
import ua.renlalix.payoneclicklib.api.nano.otp_confirm;
import ua.renlalix.payoneclicklib.api.nano.otp_confirm.OtpResponse;

public final class Api extends ua.renlalix.framework.api.Api {
	public Api(final NetDevice netDevice, final Session session, final ApiEventListener eventListener) {
		super(netDevice, session, eventListener);
	}

	/**
	 * Returns the Message built by makeRequest; the parsed OtpResponse is delivered later through
	 * responseListener.
	 */
	final Message requestOtp(String endpoint, final String phone, final String otp, ResponseListener<OtpResponse> responseListener) {
		// The request fields are passed as otp, phone, endpoint, not in this method's parameter
		// order.
		return makeRequest(responseListener, otp_confirm.class, otp, phone, endpoint);
	}

    @Override
    protected final void setLastServerFailCode(String serverFailCode) {
    	super.setLastServerFailCode(serverFailCode);
    }

    @Override
    protected final Object[] createInitParams() {
    	// The parameters are this instance first, then the session held by the base class.
    	return new Object[] { this, mSession };
    }
    
    @Override
    protected final void onReceiveByMessage(final Message msg, final String data) {
    	try {
			super.onReceiveByMessage(msg, data);
		} catch (OneClickServerError e) {
			throw e;
		}
    }
}
