/* Stand-in for lzy NineGridView (com.lzy.ninegrid), not served on Maven Central: only the members this app calls. */
package com.lzy.ninegrid;

/** One picture of a NineGridView: the small image shown in the grid and the large one shown on tap. */
public class ImageInfo {
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
