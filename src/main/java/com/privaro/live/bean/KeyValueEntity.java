/*
 * Serializable key and value pair with an extra "more" flag, whose getters return strings.
 */
package com.privaro.live.bean;

import java.io.Serializable;

public class KeyValueEntity implements Serializable {

        private String key;
        private String value;
        private boolean isMore;

        /**
         * isMore stays false with this overload.
         */
        public KeyValueEntity(String key, String value) {
            this.key = key;
            this.value = value;
        }

    /**
     * Concatenating with an empty string turns a null key into the text "null" rather than
     * returning null; getValue does the same.
     */
    public String getKey() {
        return key+"";
    }

    public String getValue() {
        return value+"";
    }

    public boolean isMore() {
        return isMore;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public KeyValueEntity(String key, String value, boolean isMore) {
        this.key = key;
        this.value = value;
        this.isMore = isMore;
    }
}
