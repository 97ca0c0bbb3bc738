package ua.renlalix.framework.api;

/**
 * Marks what a Message's onReceive returns.
 */
public interface Response {
}
