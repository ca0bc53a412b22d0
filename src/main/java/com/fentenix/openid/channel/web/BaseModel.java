package com.fentenix.openid.channel.web;

import java.io.Serializable;

/**
 * 对象间转换的基类
 */
public abstract class BaseModel implements Serializable {
}
