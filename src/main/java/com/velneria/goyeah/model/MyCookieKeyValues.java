/*
 * Wraps a list of CookieKeyValue entries. getCk hands out the live list and setCk swaps in another
 * one; nothing here rejects null.
 */
package com.velneria.goyeah.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCookieKeyValues implements Serializable {
    private static final long serialVersionUID = 1L;
    List<CookieKeyValue> cookieKeyValues = new ArrayList<CookieKeyValue>();

    public List<CookieKeyValue> getCk() {
        return cookieKeyValues;
    }

    public void setCk(List<CookieKeyValue> ck) {
        this.cookieKeyValues = ck;
    }
}
