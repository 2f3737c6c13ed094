/*
 * Holds one discussion topic as plain strings: id, name, description, date, serial number,
 * category and subcategory. Setters fill it, and DiscussionAdapter reads it, showing some fields
 * and passing the rest to ChatActivity.
 */
package app.admin.cerappiitk;

public class Discussion{
    /**
     * Each field starts null, and its getter returns null until the matching setter runs; no value
     * is checked or converted.
     */
    private String topicId, topicName,topicDesc, date, sno, subcategory, category;



    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public String getSno() {
        return sno;
    }

    public String getSubcategory() {
        return  subcategory;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
