package com.dorbetec.garut.model.request;

/**
 * Body of POST /user/me. Every profile field is sent as set; fields never set go out as null.
 */
public class UserProfileRequest {

    private String name;
    private String email;
    private String birthdate;
    private String interests;
    private String phoneNumber;
    private String city;
    /**
     * True when the user has given a birth date.
     */
    private boolean setDob;
    /**
     * A JPEG as Base64 text, or null to keep the current picture.
     */
    private String profilePicture;

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setSetDob(boolean setDob) {
        this.setDob = setDob;
    }
}
