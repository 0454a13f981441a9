/* Stand-in for lzy ImagePicker 0.5's ImageItem: one picked picture. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public String path;
    public String mimeType;
}
