/*
 * Holds a name, an identifier and a list id, all filled through setters. It is Serializable, so it
 * can be written out and restored whole.
 */
package com.privaro.live.activity.catagory.bean;

import java.io.Serializable;

/**
 * 模型选项
 */
@SuppressWarnings("ALL")
public class ModeOptionBean implements Serializable {
    /**
     * All three fields start null; no constructor sets them.
     */
    private String name;
    private String identifier;
    private String listId;

    public String getIdentifier() {
        return identifier;
    }

    public String getListId() {
        return listId;
    }

    public String getName() {
        return name;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
