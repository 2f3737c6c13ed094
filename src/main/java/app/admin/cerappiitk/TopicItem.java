/*
 * Carries one topic's strings between whatever fills it and TopicAdapter through plain setters and
 * getters. Every field starts null, and a getter returns null until its setter has run, so the
 * exact-string checks the class comment lists only match values that were actually set.
 */
package app.admin.cerappiitk;

/**
 * Holds one topic. TopicAdapter compares privacy to "PRIVATE", kind to "1" and count to "0" as
 * exact strings. It also needs name to be non-empty.
 */
public class TopicItem {
    /**
     * Nine fields, each set independently. description and topicDesc are separate, so setting one
     * never changes the other.
     */
    private String topicId,privacy, name,topicDesc, description, count, shareMsg, sno, kind;

    public String getKind() {
        return kind;
    }

    public String getCount() {
        return count;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public String getSno() {
        return sno;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getPrivacy() {
        return privacy;
    }

    /**
     * Neither setIgnored method keeps its value.
     */
    public void setIgnored1(String ignored1) {
    }

    public void setIgnored2(String ignored2) {
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
