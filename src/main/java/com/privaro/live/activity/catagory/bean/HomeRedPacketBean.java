/*
 * Carries a red-packet listing: a BaseBean header, a page number, a list of ListBean entries and a
 * ShareBean kept in the field fenxiang. There is no parsing constructor, so every field keeps its
 * Java default (null, 0 or 0f) until a setter fills it. Nested types form a tree: each ListBean
 * may hold one Category.
 */
package com.privaro.live.activity.catagory.bean;

import java.util.List;

import base.InfoBean;

/**
 * 首页 的红包
 */
@SuppressWarnings("ALL")
public class HomeRedPacketBean extends InfoBean {

    private BaseBean base;
    /**
     * Defaults to 0 when never set, which a caller cannot tell apart from an explicit page 0.
     */
    private int pagenum;
    private List<ListBean> list;

    /**
     * The accessors for this field are named getShareBean and setShareBean, so the property name
     * differs from the field name.
     */
    private ShareBean fenxiang;


    public BaseBean getBase() {
        return base;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getPagenum() {
        return pagenum;
    }

    /**
     * Returns the field fenxiang and may be null if setShareBean was never called.
     */
    public ShareBean getShareBean() {
        return fenxiang;
    }

    public void setBase(BaseBean base) {
        this.base = base;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public void setShareBean(ShareBean shareBean) {
        this.fenxiang = shareBean;
    }

    /**
     * Top-level header data; its id is an int, unlike ListBean's String id, so the two cannot be
     * compared directly.
     */
    public static class BaseBean {

        private int id;
        /**
         * Kept as a float, so amounts carry binary rounding; for example, 0.1f is stored as about
         * 0.100000001.
         */
        private float recharge;

        public int getId() {
            return id;
        }

        public float getRecharge() {
            return recharge;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRecharge(float recharge) {
            this.recharge = recharge;
        }
    }

    /**
     * One listed entry; each field is a plain value, and no setter checks ranges or how fields
     * relate to one another.
     */
    public static class ListBean {

        private String id;
        private String type;
        private String img;
        private String url;
        private String share_title;
        private String share_content;
        private Category category;
        /**
         * Start and end times are raw strings; this class does no parsing or ordering check, so a
         * caller that compares them must parse them first.
         */
        private String starttime;
        private String endtime;
        /**
         * Nothing enforces min_m <= max_m; both default to 0f when unset.
         */
        private float min_m;
        private float max_m;
        /**
         * Stored as an int flag with default 0; its meaning is set by the caller.
         */
        private int is_qg;
        private String dump_id;
        private int quota;//额度

        public Category getCategory() {
            return category;
        }

        public String getDump_id() {
            return dump_id;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getIs_qg() {
            return is_qg;
        }

        public float getMax_m() {
            return max_m;
        }

        public float getMin_m() {
            return min_m;
        }

        public int getQuota() {
            return quota;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public void setDump_id(String dump_id) {
            this.dump_id = dump_id;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_qg(int is_qg) {
            this.is_qg = is_qg;
        }

        public void setMax_m(float max_m) {
            this.max_m = max_m;
        }

        public void setMin_m(float min_m) {
            this.min_m = min_m;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Category keys (catid, modid) are strings like the parent ListBean id and default to null
         * until set.
         */
        public static class Category {

            private String catid;
            private String catname;
            private String modid;

            public String getCatid() {
                return catid;
            }

            public String getCatname() {
                return catname;
            }

            public String getModid() {
                return modid;
            }

            public void setCatid(String catid) {
                this.catid = catid;
            }

            public void setCatname(String catname) {
                this.catname = catname;
            }

            public void setModid(String modid) {
                this.modid = modid;
            }
        }
    }
}
