/*
 * Response type whose body carries nothing to read; only its header is filled.
 */
package com.fentenix.openid.channel.response;

import org.json.JSONObject;

public class AckResponse extends BaseResponse {

  public AckResponse() {
    super();
    this.head.cmdId = 8852;
  }

  @Override
  public final void parse(JSONObject response) {
  }

}
