/*
 * Serializable record of one image directory: its path, a first image path, an image count and a
 * name derived from the path.
 */
package com.velneria.android.framework.bean;

import java.io.Serializable;

public class ImgcImageFloder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // name is the text from the last '/' on, with the slash included. For example,
        // "/sdcard/DCIM" gives "/DCIM" and a trailing slash gives "/". A path with no '/' makes
        // substring(-1) throw.
        int lastIndexOf = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndexOf);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
