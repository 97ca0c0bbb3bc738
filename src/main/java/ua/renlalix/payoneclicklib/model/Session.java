package ua.renlalix.payoneclicklib.model;

/**
 * mImei is the device hash sent as hash_device, mMerch_id the merchant id sent as merchant_id.
 */
public final class Session extends ua.renlalix.framework.api.Session {
    public final String mImei;
    public final String mMerch_id;

    /**
     * imei is stored as mImei and merchId as mMerch_id. Both stay fixed for the session's life.
     */
    public Session(boolean debug, String imei, String merchId) {
        super(debug);
        this.mImei = imei;
        this.mMerch_id = merchId;
    }

    /**
     * The session holds only the device hash and the merchant id, which stay the same, so there
     * is nothing to clear.
     */
    public void reset() {
    }
}
