package ua.renlalix.payoneclicklib.api;

import ua.renlalix.framework.api.Response;

/**
 * The empty response of a request whose success reply carries no data.
 */
public class ResponseStub implements Response {
}
