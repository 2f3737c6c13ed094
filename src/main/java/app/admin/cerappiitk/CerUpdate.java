/*
 * Holds one news item's id, text, date and link as strings set one at a time; getDate and
 * getContent read the date and text back for display.
 */
package app.admin.cerappiitk;

/**
 * Plain holder for one news item from newsArchive. Every field is a String and stays null until it
 * is set.
 */
public class CerUpdate {
    private String newsId, newsContent, newsDate, newsLink;

    public String getDate() {
        return newsDate;
    }

    public String getContent() {
        return newsContent;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }
}
