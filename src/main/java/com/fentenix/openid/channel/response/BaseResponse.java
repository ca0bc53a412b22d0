/*
 * Base for server responses; each subclass sets its command id on the shared header and reads its
 * own body.
 */
package com.fentenix.openid.channel.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.openid.channel.web.RequestParams;

public abstract class BaseResponse {
  protected RequestParams head = new RequestParams();

  /**
   * Returns null for a null response or a class that cannot be instantiated; otherwise any failure
   * in header or body parsing is printed and the partly filled instance is still returned.
   */
  public static BaseResponse create(Class clazz, JSONObject response) {
    BaseResponse instance = null;
    try {
      if (response != null) {
        instance = (BaseResponse) clazz.newInstance();
        try {
          instance.head.fromJson(response);
          instance.parse(response);
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        } catch (Error e) {
          e.printStackTrace();
        }
      }
    } catch (IllegalAccessException e) {
      instance = null;
    } catch (InstantiationException e) {
      instance = null;
    }
    return instance;
  }

  public final RequestParams getHead() {
    return head;
  }

  public abstract void parse(JSONObject response);

}
