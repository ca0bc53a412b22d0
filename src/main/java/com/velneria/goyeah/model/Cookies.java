/*
 * Wraps a list of Apache HttpClient Cookie objects. getCk returns the live list, so adding to it
 * changes this holder directly.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class Cookies implements Serializable {
    private static final long serialVersionUID = 1L;
    List<Cookie> cookies = new ArrayList<Cookie>();

    public List<Cookie> getCk() {
        return cookies;
    }

    public void setCk(List<Cookie> ck) {
        this.cookies = ck;
    }
}
