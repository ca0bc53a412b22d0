/*
 * Inherits ScanFileFilter's extension test unchanged and passes null to its constructor.
 */
package com.velneria.android.framework.activity;

/**
 * Lists the JPEG and PNG images of the chosen folder, as the scan counts them.
 */
class DetailFileFilter extends ScanFileFilter {

	DetailFileFilter(ImgcImgDetail detail) {
		super(null);
	}
}
