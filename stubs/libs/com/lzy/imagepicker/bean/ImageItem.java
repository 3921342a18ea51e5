/* Stand-in for lzy ImagePicker (com.lzy.imagepicker), not served on Maven Central: only the members this app calls. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** A picked picture: the path of its file. */
public class ImageItem implements Serializable {
    public String path;
}
