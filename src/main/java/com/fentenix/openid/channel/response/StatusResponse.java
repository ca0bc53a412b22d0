/*
 * Response type with no body fields; only the header filled by BaseResponse.create holds the
 * server's answer.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONObject;

public class StatusResponse extends BaseResponse implements Serializable, Cloneable {

  public StatusResponse() {
    super();
    this.head.cmdId = 8856;
  }

  @Override
  public final void parse(JSONObject response) {
  }
}
