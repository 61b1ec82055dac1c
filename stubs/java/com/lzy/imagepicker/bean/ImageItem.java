/* Stand-in for the imagepicker library's picked-image record (not served): only the path the app reads. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
