package com.pelbenix.izijia.microdrive.bean;

import java.util.List;

/**
 * One entry of the travel note editor: type "0" text, "1" image, "2" the add bar before a block,
 * "3" the trailing entry. position is where the entry goes; paths carries several images at once.
 */
public class TravelNoteContentBO {

    private String type;
    private String content;
    private String imagePath;
    private int position;
    private List<String> paths;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public String toString() {
        return "TravelNoteContentBO{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", position=" + position +
                ", paths=" + paths +
                '}';
    }
}
