/*
 * Response type with an empty parse, so only the header fields copied by BaseResponse.create carry
 * data.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONObject;

public class ResultResponse extends BaseResponse implements Serializable, Cloneable {

  public ResultResponse() {
    super();
    this.head.cmdId = 8853;
  }

  @Override
  public final void parse(JSONObject response) {
  }
}
