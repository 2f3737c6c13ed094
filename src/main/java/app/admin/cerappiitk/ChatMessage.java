/*
 * Holds one chat message as plain strings set through setters: sender, time, text, attachment URL
 * and name, and the message it replies to. MessageAdapter reads these fields. It compares sno with
 * the activity's "sno" extra to tell the user's own messages apart, and it treats "0" in fileName
 * or replyMessage as meaning no attachment or no reply.
 */
package app.admin.cerappiitk;

public class ChatMessage {
    private String userName;
    private String time;
    private String message;
    private String fileUrl;
    private String messageId;
    /**
     * MessageAdapter calls equals on sno, replyMessage and fileName, so a message shown there
     * needs all three set to non-null values.
     */
    private String sno,fileName,replyName,replyMessage;

    public String getFileName() {
        return fileName;
    }
    public String getFileUrl() {
        return fileUrl;
    }

    public String getMessageId() {
        return messageId;
    }
    public String getMessage() {
        return message;
    }
    public String getTime() {
        return time;
    }
    public String getUserName() {
        return userName;
    }
    public String getReplyMessage() {
        return replyMessage;
    }
    public String getReplyName() {
        return replyName;
    }
    public String getSno() {
        return sno;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtra(String extra) {
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }
}
