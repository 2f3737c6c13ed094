/*
 * Holds one publication's four strings. Only the date and the content have getters, and getTitle
 * returns the content field. listId and publishedLink are stored, but nothing in this class reads
 * them back.
 */
package app.admin.cerappiitk;

/**
 * Plain holder for one publication from publicationsRecord. Every field is a String and stays null
 * until it is set.
 */
public class PublicationItem {
    private String listId, publicationContent, publishedDate, publishedLink;

    public String getDate() {
        return publishedDate;
    }

    public String getTitle() {
        return publicationContent;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setPublicationContent(String publicationContent) {
        this.publicationContent = publicationContent;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setPublishedLink(String publishedLink) {
        this.publishedLink = publishedLink;
    }
}
