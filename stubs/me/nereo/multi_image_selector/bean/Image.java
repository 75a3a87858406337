// Stand-in for MultiImageSelector's Image: one image file on the device (path, name, time added), written from this project's callers.
package me.nereo.multi_image_selector.bean;

public class Image {
    public String path;
    public String name;
    /** Seconds since the epoch, as MediaStore stores DATE_ADDED. */
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && path != null && path.equalsIgnoreCase(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
