package http;

/**
 * One file part of a multipart request: the form field name and the path of the file to send.
 */
public class RequestParam {

    private final String name;
    private final String filePath;

    public RequestParam(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
