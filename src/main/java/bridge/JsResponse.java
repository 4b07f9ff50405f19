package bridge;

/**
 * Receives the data a bridge handler sends back.
 */
public interface JsResponse {
    void onResponse(String data);
}
