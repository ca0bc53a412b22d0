/*
 * Holds one server reply: a status code, a message, a data string, a page size and a time value,
 * each with a getter and setter. The four-argument constructor fills code, pageSize, message and
 * data. nowTime is only set through setNowTime.
 */
package com.velneria.goyeah.model;

/**
 * 返回的数据类型
 *
 */
public class ApiResponse {

    /**
     * 返回的状态码
     */
    private int code;
    /**
     * 返回的信息
     */
    private String message;
    /**
     * 返回的数据
     */
    private String data;
	private long nowTime;
	private int pageSize;

    public ApiResponse() {
    }

    /**
     * Leaves nowTime at 0 until setNowTime is called. The no-argument constructor leaves every
     * field at 0 or null.
     */
    public ApiResponse(int code, int pageSize, String message, String data) {
        super();
        this.code = code;
        this.pageSize = pageSize;
        this.message = message;
        this.data = data;
    }

    public long getNowTime() {
		return nowTime;
	}

	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

	/**
	 * Tools that name bean properties from accessors see this pair as page_size, not pageSize.
	 */
	public int getPage_size() {
		return pageSize;
	}

	public void setPage_size(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
