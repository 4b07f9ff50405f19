package bridge;

/**
 * Handles page messages that name no registered handler: it answers with empty data.
 */
public class DefaultHandler implements JsCallback {
    @Override
    public void handle(String data, JsResponse response) {
        if (response != null) {
            response.onResponse("");
        }
    }
}
