package bridge;

/**
 * Handles a message the page sends over the bridge; the reply goes through response.
 */
public interface JsCallback {
    void handle(String data, JsResponse response);
}
