/*
 * Gson fills this nested reply from JSON: StudentDetails holds the form's scalar fields plus three
 * nested objects, StudentClass, Parents and BusDetails. No field has @SerializedName, so each
 * capitalised Java name must equal its JSON key, and a field whose key is missing stays null. Only
 * getters exist, so the object is read-only after parsing. Any nested object may be null, so
 * callers check getStudentClass or getParents before reading from them.
 */
package com.norlalio.parent.dto;

import com.norlalio.parent.response_objects.ResponseDto;

/**
 * The reply of /student/GetStudentInfo: the student's information form.
 */
public class StudentInfoDto extends ResponseDto {
    /**
     * Null when the reply carries no StudentDetails key, so callers check it before using any of
     * the getters below.
     */
    private StudentDetails StudentDetails;

    public StudentDetails getStudentDetails() {
        return StudentDetails;
    }

    public static class StudentDetails {
        private String StudentID;
        private String UserName;
        private String StudentFirstName;
        private String StudentMiddleName;
        private String StudentLastName;
        private String Photo;
        /** "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" */
        private String DateOfBirth;
        private String Gender;
        private String BloodGroup;
        private String RTE;
        private StudentClass StudentClass;
        /**
         * Identity and register numbers stay strings, so leading zeros are kept.
         */
        private String AadharNo;
        private String Address1;
        private String Address2;
        /**
         * RegisteredMobile, PhoneNo and the parents' mobiles are separate fields, and none is
         * derived from another.
         */
        private String RegisteredMobile;
        private String StudentEmailID;
        private String PhoneNo;
        private String Area;
        private String City;
        private String PostalCode;
        private String State;
        private String Guardian;
        private String SaralNo;
        private String Category;
        private String Religion;
        private String GRNo;
        /**
         * A single free-text string, not a structured contact.
         */
        private String EmergencyDetails;
        /**
         * Parents and BusDetails are nested JSON objects, and each is null if its key is absent.
         */
        private Parents Parents;
        private BusDetails BusDetails;

        public String getStudentID() {
            return StudentID;
        }

        public String getUserName() {
            return UserName;
        }

        public String getStudentFirstName() {
            return StudentFirstName;
        }

        public String getStudentMiddleName() {
            return StudentMiddleName;
        }

        public String getStudentLastName() {
            return StudentLastName;
        }

        public String getPhoto() {
            return Photo;
        }

        /**
         * Returns the raw timestamp text and leaves parsing to the caller; for example
         * "2010-05-14T00:00:00.000Z" gives 14 May 2010.
         */
        public String getDateOfBirth() {
            return DateOfBirth;
        }

        public String getGender() {
            return Gender;
        }

        public String getBloodGroup() {
            return BloodGroup;
        }

        public String getRTE() {
            return RTE;
        }

        public StudentClass getStudentClass() {
            return StudentClass;
        }

        public String getAadharNo() {
            return AadharNo;
        }

        public String getAddress1() {
            return Address1;
        }

        public String getAddress2() {
            return Address2;
        }

        public String getRegisteredMobile() {
            return RegisteredMobile;
        }

        public String getStudentEmailID() {
            return StudentEmailID;
        }

        public String getPhoneNo() {
            return PhoneNo;
        }

        public String getArea() {
            return Area;
        }

        public String getCity() {
            return City;
        }

        public String getPostalCode() {
            return PostalCode;
        }

        public String getState() {
            return State;
        }

        public String getGuardian() {
            return Guardian;
        }

        public String getSaralNo() {
            return SaralNo;
        }

        public String getCategory() {
            return Category;
        }

        public String getReligion() {
            return Religion;
        }

        public String getGRNo() {
            return GRNo;
        }

        public String getEmergencyDetails() {
            return EmergencyDetails;
        }

        public Parents getParents() {
            return Parents;
        }

        public BusDetails getBusDetails() {
            return BusDetails;
        }
    }

    /**
     * The student's nested class record, with the same three values SClass holds, filled here by
     * Gson rather than by a constructor.
     */
    public static class StudentClass {
        private String Standard;
        private String Section;
        private String ClassID;

        public String getStandard() {
            return Standard;
        }

        public String getSection() {
            return Section;
        }

        public String getClassID() {
            return ClassID;
        }
    }

    /**
     * Both parents' names, mobiles and emails as flat strings; any missing key leaves its field
     * null.
     */
    public static class Parents {
        private String FathersName;
        private String FatherMobile;
        private String FatherEmailId;
        private String MothersName;
        private String MotherMobile;
        private String MotherEmailId;

        public String getFathersName() {
            return FathersName;
        }

        public String getFatherMobile() {
            return FatherMobile;
        }

        public String getFatherEmailId() {
            return FatherEmailId;
        }

        public String getMothersName() {
            return MothersName;
        }

        public String getMotherMobile() {
            return MotherMobile;
        }

        public String getMotherEmailId() {
            return MotherEmailId;
        }
    }
}
