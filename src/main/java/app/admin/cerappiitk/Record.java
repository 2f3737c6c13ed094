/*
 * Holds one record as four strings (title, content, image URL and link), each null until its
 * setter runs, with no checks or conversions.
 */
package app.admin.cerappiitk;

public class Record {
    private String title, content, imageUrl, link;

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Takes a value and keeps nothing; no field changes.
     */
    public void setIgnored(String ignored) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
