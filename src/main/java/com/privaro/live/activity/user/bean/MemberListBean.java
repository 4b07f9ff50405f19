/*
 * Parses one page of members into a page count and a list of MemberBean entries. MemberBean is a
 * non-static inner class, so each entry is tied to an outer MemberListBean, and building one
 * elsewhere needs an outer instance.
 */
package com.privaro.live.activity.user.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员列表
 */
public class MemberListBean {
    private List<MemberBean> list;
    /**
     * Read with optInt, so it is 0 when "pagenum" is missing or not numeric.
     */
    private int pagenum;

    public MemberListBean(JSONObject object) {
        this.pagenum = object.optInt("pagenum");
        // The list is created before parsing, so it is empty rather than null when "list" is
        // missing.
        this.list = new ArrayList<>();
        JSONArray array = object.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject objItem = array.optJSONObject(i);
                // Array elements that are not objects are skipped.
                if (objItem != null) {
                    list.add(new MemberBean(objItem));
                }
            }
        }
    }

    public List<MemberBean> getList() {
        return list;
    }

    public int getPagenum() {
        return pagenum;
    }

    public class MemberBean {
        private String id;
        private String shopid;
        private String cname;
        private String address; // 地址
        private String sex;
        private String status;
        private String money;
        private String userid;
        private String dateline;


        /**
         * Each field is read with optString, so a missing key becomes an empty string.
         */
        public MemberBean(JSONObject objItem) {
            this.id = objItem.optString("id");
            this.shopid = objItem.optString("shopid");
            this.status = objItem.optString("status");
            this.money = objItem.optString("money");
            this.userid = objItem.optString("userid");
            this.dateline = objItem.optString("dateline");
            this.cname = objItem.optString("cname");
            this.address = objItem.optString("address");
            this.sex = objItem.optString("sex");
        }

        public String getAddress() {
            return address;
        }

        public String getCname() {
            return cname;
        }

        public String getDateline() {
            return dateline;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getSex() {
            return sex;
        }

        public String getShopid() {
            return shopid;
        }

        public String getStatus() {
            return status;
        }

        public String getUserid() {
            return userid;
        }

        /**
         * Only money and status can be changed after parsing.
         */
        public void setMoney(String money) {
            this.money = money;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
