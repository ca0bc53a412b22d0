/*
 * New product on the home page: its productid and image (imge), both plain strings that start
 * null.
 */
package com.velneria.goyeah.model;

/**
 * 首页新品
 */
public class NewItem {

	private String productid;
	private String imge;

	public NewItem() {
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getImge() {
		return imge;
	}

	public void setImge(String imge) {
		this.imge = imge;
	}

}
