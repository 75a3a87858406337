// Stand-in for MultiImageSelector's Folder: a directory of images (name, path, cover image, its images), written from this project's callers.
package me.nereo.multi_image_selector.bean;

import java.util.ArrayList;
import java.util.List;

public class Folder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        return o instanceof Folder && path != null && path.equalsIgnoreCase(((Folder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
