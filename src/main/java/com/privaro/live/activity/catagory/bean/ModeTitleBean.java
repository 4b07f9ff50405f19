/*
 * Holds a name and three identifiers (its own, an info-mode one and a list one), filled only
 * through setters. It does not implement Serializable, unlike ModeOptionBean, so it cannot be
 * serialized in the same way.
 */
package com.privaro.live.activity.catagory.bean;

/**
 * 模型的标题选项
 */
public class ModeTitleBean {
    /**
     * Every field starts null; no constructor or validation exists here.
     */
    private String name;
    private String identifier;
    private String infomodeIdentifier;
    private String listIdentifier;

    public String getIdentifier() {
        return identifier;
    }

    public String getInfomodeIdentifier() {
        return infomodeIdentifier;
    }

    public String getListIdentifier() {
        return listIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setInfomodeIdentifier(String infomodeIdentifier) {
        this.infomodeIdentifier = infomodeIdentifier;
    }

    public void setListIdentifier(String listIdentifier) {
        this.listIdentifier = listIdentifier;
    }

    public void setName(String name) {
        this.name = name;
    }
}
