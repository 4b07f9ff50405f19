/*
 * Page of shop items holding a page number string and a list of entries, each with id, money,
 * image link, title and a jindu string. Fields are set only through setters, so the list is null
 * until setList is called.
 */
package com.privaro.live.bean;

import java.util.List;

import base.InfoBean;

public class ShopSeckillListBean extends InfoBean {

    /**
     * Kept as a String, unlike the int page number in DetailsListInfoBeans.
     */
    private String pagenum;
    private List<ShopSeckillBean> list;

    public List<ShopSeckillBean> getList() {
        return list;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setList(List<ShopSeckillBean> list) {
        this.list = list;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    /**
     * Mutable entry whose values are all strings, including money and jindu, so any numeric use
     * needs parsing by the caller.
     */
    public static class ShopSeckillBean {
        private String id;
        private String money;
        private String imgurl;
        private String title;
        private String jindu;

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getJindu() {
            return jindu;
        }

        public String getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setJindu(String jindu) {
            this.jindu = jindu;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
