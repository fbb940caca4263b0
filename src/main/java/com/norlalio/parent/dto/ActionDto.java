/*
 * Gson target for the action list reply. The reply holds a status, a message and a logout flag,
 * then the actions, and each action holds its survey questions. The nested classes follow the JSON
 * nesting, and @SerializedName binds the server's capitalized keys to lower-case fields. Setters
 * on the reply, seen and calendar fields let a screen mark an action locally, and setters on each
 * question let it record answers.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The action list reply: status and the actions (surveys) of a student, each with its questions.
 */
public class ActionDto {
    /**
     * These three fields have no annotation, so Gson matches them to JSON keys spelled exactly
     * "status", "message" and "logout".
     */
    private String status;
    private String message;
    /**
     * Kept as a String rather than a boolean, so the value stays exactly as the server sent it.
     */
    private String logout;
    /**
     * Gson leaves this null when the "Actions" key is absent, not an empty list, so callers check
     * for null before iterating.
     */
    @SerializedName("Actions")
    private ArrayList<ActionList> actions;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getLogout() {
        return logout;
    }

    public ArrayList<ActionList> getActions() {
        return actions;
    }

    /**
     * One action. DueDate is "yyyy-MM-dd", DueTime "hh:mm aaa", CreatedOn "yyyy-MM-dd hh:mm a";
     * IsReplied, IsSeen, CalendarEventAdded and IsNew are "YES"/"NO".
     */
    public static class ActionList {
        @SerializedName("ActionID")
        private String actionId;
        @SerializedName("Title")
        private String title;
        @SerializedName("Detail")
        private String detail;
        @SerializedName("DueDate")
        private String dueDate;
        @SerializedName("DueTime")
        private String dueTime;
        @SerializedName("IsReplied")
        private String isReplied;
        /**
         * Free reply text for the whole action; setReply lets a local answer be stored on it
         * before anything is re-read.
         */
        @SerializedName("Reply")
        private String reply;
        @SerializedName("IsSeen")
        private String isSeen;
        /**
         * No format is fixed here; the value is kept as sent.
         */
        @SerializedName("SeenDate")
        private String seenDate;
        @SerializedName("CalendarEventAdded")
        private String calendarEventAdded;
        @SerializedName("CreatedBy")
        private String createdBy;
        @SerializedName("CreatedOn")
        private String createdOn;
        @SerializedName("ModifiedOn")
        private String modifiedOn;
        @SerializedName("IsNew")
        private String isNew;
        /**
         * The creator's first and last names arrive as separate fields.
         */
        @SerializedName("FirstName")
        private String firstName;
        @SerializedName("LastName")
        private String lastName;
        /**
         * Has only a setter in this class, so code that uses the object fills it in rather than
         * reading it from here.
         */
        @SerializedName("ReceivedDate")
        private String receivedDate;
        /**
         * Null when an action arrives without a "Surveys" key.
         */
        @SerializedName("Surveys")
        private ArrayList<SurveysList> surveys;

        public String getActionId() {
            return actionId;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getDueTime() {
            return dueTime;
        }

        public String getIsReplied() {
            return isReplied;
        }

        public void setIsReplied(String isReplied) {
            this.isReplied = isReplied;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getIsSeen() {
            return isSeen;
        }

        public void setIsSeen(String isSeen) {
            this.isSeen = isSeen;
        }

        public String getSeenDate() {
            return seenDate;
        }

        public String getCalendarEventAdded() {
            return calendarEventAdded;
        }

        public void setCalendarEventAdded(String calendarEventAdded) {
            this.calendarEventAdded = calendarEventAdded;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public String getModifiedOn() {
            return modifiedOn;
        }

        public String getIsNew() {
            return isNew;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setReceivedDate(String receivedDate) {
            this.receivedDate = receivedDate;
        }

        public ArrayList<SurveysList> getSurveys() {
            return surveys;
        }

        /**
         * One question of a survey; OptionsType is "RadioButton", "Text" or "MultipleChoice". Sent back as
         * SurveyResponse with Reply (text or chosen option) and ReplyForCheckBox (ticked options).
         */
        public static class SurveysList {
            /**
             * Binds the JSON key "_id" to the field id.
             */
            @SerializedName("_id")
            private String id;
            @SerializedName("TopicName")
            private String topicName;
            @SerializedName("OptionsType")
            private String optionsType;
            /**
             * The answer choices listed for the question, in server order.
             */
            @SerializedName("Options")
            private ArrayList<String> options;
            @SerializedName("Reply")
            private String reply;
            @SerializedName("ReplyForCheckBox")
            private ArrayList<String> replyForCheckBox;

            public String getId() {
                return id;
            }

            /**
             * Every question field has a setter, so a question can be built or edited field by
             * field, not only filled by Gson.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getTopicName() {
                return topicName;
            }

            public void setTopicName(String topicName) {
                this.topicName = topicName;
            }

            public String getOptionsType() {
                return optionsType;
            }

            public void setOptionsType(String optionsType) {
                this.optionsType = optionsType;
            }

            public ArrayList<String> getOptions() {
                return options;
            }

            public void setOptions(ArrayList<String> options) {
                this.options = options;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            public ArrayList<String> getReplyForCheckBox() {
                return replyForCheckBox;
            }

            public void setReplyForCheckBox(ArrayList<String> replyForCheckBox) {
                this.replyForCheckBox = replyForCheckBox;
            }
        }
    }
}
