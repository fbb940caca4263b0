package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The teachers' observations of a child, held in the list named message.
 */
public class StudentTeacherObservation implements Serializable {

    ArrayList<MessageBean> message;

    public ArrayList<MessageBean> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<MessageBean> message) {
        this.message = message;
    }

    /**
     * One observation: who wrote it, about which subject, the text and when (yyyy-MM-dd hh:mm a).
     */
    public static class MessageBean implements Serializable {
        private String _id;
        private String TeacherName;
        private String Subject;
        private String Observation;
        private String CreatedOn;

        public String get_id() {
            return _id;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public String getSubject() {
            return Subject;
        }

        public String getObservation() {
            return Observation;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }
    }
}
