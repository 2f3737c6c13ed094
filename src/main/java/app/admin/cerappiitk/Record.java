package app.admin.cerappiitk;

/**
 * A holder for one record. Every field stays null until it is set.
 */
public class Record {
    private String id, title, body, author;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAuthor() {
        return author;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Accepts a value and keeps nothing, so no getter returns it.
     */
    public void setIgnored(String ignored) {
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setId(String id) {
        this.id = id;
    }
}
