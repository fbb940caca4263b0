/*
 * Gson maps the reply onto nested static classes: Result wraps the FeedbackHistory list, and each
 * entry carries a creation date, symptom ratings and relatives. No field has @SerializedName, so
 * the Java names must match the JSON keys exactly, including the lower-case memberList.
 */
package com.norlalio.parent.dto;

import com.norlalio.parent.response_objects.ResponseDto;

import java.util.ArrayList;

/**
 * The reply of /student/getAllFeedbackHistoryData: the student's daily health checks, newest first.
 */
public class FeedbackHistoryData extends ResponseDto {
    /**
     * Null if the reply has no Result key.
     */
    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private ArrayList<FeedbackHistoryBean> FeedbackHistory;

        public ArrayList<FeedbackHistoryBean> getFeedbackHistory() {
            return FeedbackHistory;
        }

        /**
         * One submitted check: when, the symptom ratings and the relatives named.
         */
        public static class FeedbackHistoryBean {
            private String CreatedOn;
            private ArrayList<FeedbackBean> FeedbackList;
            /**
             * MemberBean adds nothing to RelativesNameBean, so each member has exactly the
             * ContactName and MobileNo fields.
             */
            private ArrayList<MemberBean> memberList;

            public String getCreatedOn() {
                return CreatedOn;
            }

            public ArrayList<FeedbackBean> getFeedbackList() {
                return FeedbackList;
            }

            public ArrayList<MemberBean> getMemberList() {
                return memberList;
            }

            public static class MemberBean extends RelativesNameBean {
            }
        }
    }
}
