package com.norlalio.parent.dto;

/**
 * A file picked for upload (its local path, the uploaded URL, whether the upload failed) and the upload/delete
 * reply: status (0 ok), Result (the URL), _id, message, and logout when the server has ended the session.
 */
public class AttachmentModel {
    private String filePath;
    private String fileUrl;
    private boolean errorInUpload;
    private String _id;
    private int status;
    private String Result;
    private String message;
    private String logout;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isErrorInUpload() {
        return errorInUpload;
    }

    public void setErrorInUpload(boolean errorInUpload) {
        this.errorInUpload = errorInUpload;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return Result;
    }

    public String getMessage() {
        return message;
    }

    public String getLogout() {
        return logout;
    }
}
