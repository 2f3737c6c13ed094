/*
 * Holds one user-created topic as strings (name, id, subcategory, description and a review
 * status), filled by setters and read by MyTopicAdapter.
 */
package app.admin.cerappiitk;

public class MyTopic {
    private String subcategory, topicName,topicId, description, status;

    public String getSubcategory() {
        return subcategory;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getDescription() {
        return description;
    }


    public String getTopicId() {
        return topicId;
    }

    /**
     * MyTopicAdapter needs this to be non-null and non-empty; exactly "pending" marks the topic as
     * unapproved.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Takes a value and stores nothing; no getter returns it.
     */
    public void setIgnored(String ignored1) {
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
