package com.privaro.live.activity.user.bean;

/**
 * The reply to a share-holder search, read with Gson: status (1 means found), message and the
 * holding under "list".
 */
public class UserStockBean {
    private int status;
    private String msg;
    private ListBean list;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ListBean getList() {
        return list;
    }

    /**
     * One holding: holder name, number of shares, phone, creation time stamp and yearly yield in
     * cents.
     */
    public static class ListBean {
        private String user_name;
        private int number;
        private String mobile;
        private String createtime;
        private String shouyi;

        public String getUser_name() {
            return user_name;
        }

        public int getNumber() {
            return number;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getShouyi() {
            return shouyi;
        }
    }
}
