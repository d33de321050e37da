/*
 * Reads a reply made of a resultCode and a Data holding an appUserId and a token, plus several
 * profile fields marked @Deprecated. Only appUserId, token and the two ProfilePicture fields carry
 * @Expose. When Gson is built with excludeFieldsWithoutExposeAnnotation, the deprecated fields are
 * never read.
 */
package com.dorbetec.garut.model.response;

import com.google.gson.annotations.Expose;

public class GplusResponse {
    @Expose private Data data;
    @Expose private int resultCode;

    public static class Data {
        /**
         * Primitive long, so an absent id reads 0 rather than null.
         */
        @Expose private long appUserId;
        @Deprecated private String birthdate;
        @Deprecated private String deviceIdentifierFirstActivatorEmail;
        @Deprecated private String email;
        @Deprecated private String gender;
        @Deprecated private String interests;
        @Deprecated private String name;
        @Deprecated private ProfilePicture profilePicture;
        /**
         * Stored as the raw string from the reply; nothing here checks its form.
         */
        @Expose private String token;

        public static class ProfilePicture {
            @Expose private String fileSha1Hash;
            @Expose private String url;

            public String getFileSha1Hash() {
                return this.fileSha1Hash;
            }

            public String getUrl() {
                return this.url;
            }

            public void setFileSha1Hash(String fileSha1Hash) {
                this.fileSha1Hash = fileSha1Hash;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public long getAppUserId() {
            return this.appUserId;
        }

        public String getBirthdate() {
            return this.birthdate;
        }

        public String getDeviceIdentifierFirstActivatorEmail() {
            return this.deviceIdentifierFirstActivatorEmail;
        }

        public String getEmail() {
            return this.email;
        }

        public String getGender() {
            return this.gender;
        }

        public String getInterests() {
            return this.interests;
        }

        public String getName() {
            return this.name;
        }

        public ProfilePicture getProfilePicture() {
            return this.profilePicture;
        }

        public String getToken() {
            return this.token;
        }

        public void setAppUserId(long appUserId) {
            this.appUserId = appUserId;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public void setDeviceIdentifierFirstActivatorEmail(String deviceIdentifierFirstActivatorEmail) {
            this.deviceIdentifierFirstActivatorEmail = deviceIdentifierFirstActivatorEmail;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setInterests(String interests) {
            this.interests = interests;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfilePicture(ProfilePicture profilePicture) {
            this.profilePicture = profilePicture;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public Data getData() {
        return this.data;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
