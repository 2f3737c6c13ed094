/*
 * Data holder for one category tile, filled field by field through setters and read by
 * TopicCategoryAdapter. Fields start as null. The adapter calls isEmpty or equals on the image,
 * privacy and new-message values, so those three must be set before a tile is bound. The other
 * values are only copied into the intent that opens Topic.
 */
package app.admin.cerappiitk;

public class TopicCategory {
    private String sno,categoryName,categoryId,categoryImage,shareMessage,privacy,newMessage;

    public String getNewMessage() {
        return newMessage;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getSno() {
        return sno;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
