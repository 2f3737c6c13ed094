/*
 * Carries one blog entry's eight text fields from parsing code to display code through plain
 * setters and getters, with no checks on the values.
 */
package app.admin.cerappiitk;

/**
 * Plain holder for one blog entry from blogTopicsFormat. Every field is a String and stays null
 * until it is set.
 */
public class BlogItem {
    /**
     * Getter and setter names differ from the field names: setKeywords pairs with getKeyword,
     * setMessagePdfLink with getPdfLink, setCatName with getCategoryName, setSubcatName with
     * getSubcategoryName and setCatBlogImg with getImageUrl.
     */
    private String keywords, message, messagePdfLink, topicName, timestamp, catName, subcatName, catBlogImg;

    public String getKeyword() {
        return keywords;
    }

    public String getMessage() {
        return message;
    }

    public String getPdfLink() {
        return messagePdfLink;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * The timestamp is held as the raw text it was given, so any parsing or formatting is left to
     * whoever reads it.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getCategoryName() {
        return catName;
    }

    public String getSubcategoryName() {
        return subcatName;
    }

    public String getImageUrl() {
        return catBlogImg;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagePdfLink(String messagePdfLink) {
        this.messagePdfLink = messagePdfLink;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setSubcatName(String subcatName) {
        this.subcatName = subcatName;
    }

    public void setCatBlogImg(String catBlogImg) {
        this.catBlogImg = catBlogImg;
    }
}
