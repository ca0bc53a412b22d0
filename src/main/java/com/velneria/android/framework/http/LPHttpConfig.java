/*
 * Static timeouts in milliseconds, read when an HttpExecutor builds its client, plus the
 * request-kind and entity-kind enums.
 */
package com.velneria.android.framework.http;

public class LPHttpConfig {

	public static int connectTimeout = 20000;
	public static int socketTimeout = 40000;
	
	public enum HttpRequestType{
		GET,
		POST,
		UPLOAD
	}
	
	public enum HttpEntityType{
		ENTITY,
		STRING,
		NAMEVALUEPAIR
	}
	
}
