package com.norlalio.parent.response_objects;

import com.norlalio.parent.dto.AttachmentBean;

import java.util.ArrayList;

/**
 * A plain status reply; File lists the files an answer holds after an upload.
 */
public class StatusResponse extends ResponseDto {
    private ArrayList<AttachmentBean> File;

    public ArrayList<AttachmentBean> getFile() {
        return File;
    }
}
