/*
 * Reads the numeric user id from the body of a server reply.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdResponse extends BaseResponse implements Serializable, Cloneable {
  int userId;

  public UserIdResponse() {
    super();
    this.head.cmdId = 8855;
  }

  public final int getUserId() {
    return userId;
  }

  @Override
  public final void parse(JSONObject response) {
    if (null != response) {
      try {
        // If "Body" is absent getJSONObject throws and the trace is printed; with no "UserID" key
        // the id stays 0.
        JSONObject body = response.getJSONObject("Body");
        if (null != body && body.has("UserID")) {
          this.userId = body.getInt("UserID");
        }

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
