/*
 * Stores one cookie as four plain strings (name, value, path and domain) behind getters and
 * setters. Every field is a String, so Java serialization of it needs no HTTP library type.
 * MyCookieKeyValues keeps a list of these.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;

public class CookieKeyValue implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String value;
    private String path;
    private String domain;

    public CookieKeyValue(String name, String value, String path, String domain) {
        this.name = name;
        this.value = value;
        this.path = path;
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Static accessor for the serialization version constant, which is 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
