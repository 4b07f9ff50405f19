package base;

/**
 * Base of the server's reply beans: the status (1 = success) and message every reply carries.
 */
public class InfoBean {

    private int status;
    private String msg;

    public InfoBean() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
