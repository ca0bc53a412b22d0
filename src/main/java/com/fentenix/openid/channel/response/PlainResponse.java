/*
 * Response type that reads nothing from the body; only its header is filled.
 */
package com.fentenix.openid.channel.response;

import org.json.JSONObject;

public class PlainResponse extends BaseResponse {

  public PlainResponse() {
    super();
    this.head.cmdId = 8851;
  }

  @Override
  public final void parse(JSONObject response) {
  }
}
