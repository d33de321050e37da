package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.ContentLocation;

/**
 * Answer of GET and POST /user/me: the user's profile and the status number.
 */
public class UserProfileResponse {

    private Data data;
    private int resultCode;

    /**
     * Profile fields as stored on the server; any of them may be null.
     */
    public static class Data {

        private String name;
        private String email;
        private String birthdate;
        private String gender;
        private String city;
        private String phoneNumber;
        private String interests;
        /**
         * Boxed: null when the server does not say whether a birth date was set.
         */
        private Boolean hasSetDob;
        private ContentLocation profilePicture;

        public String getBirthdate() {
            return birthdate;
        }

        public String getCity() {
            return city;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public Boolean getHasSetDob() {
            return hasSetDob;
        }

        public String getInterests() {
            return interests;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public ContentLocation getProfilePicture() {
            return profilePicture;
        }
    }

    public Data getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }
}
