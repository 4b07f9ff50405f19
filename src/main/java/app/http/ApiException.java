/*
 * Checked exception that carries a numeric server status code alongside its message text.
 */
package app.http;

public class ApiException extends Exception {

    public int code;
    public String message;

    public ApiException(int code, String message){
        super(message);
        this.code = code;
        this.message = message;
    }
}
