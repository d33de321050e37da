/*
 * Keeps a user's profile fields plus a free-form map of extra attributes, and converts the profile
 * fields to and from a JSONObject. Builder collects values, and build copies them into a new
 * UserInfo through its setters. Getters never return null for the profile fields: an unset value
 * reads as "unknown", UNKNOWN or the epoch date, while toJSON and fromJSON work on the raw fields.
 * A toJSON then fromJSON round trip turns empty strings into null and drops the map entries. Enum
 * codes may also come back as a different constant; for example, Gender.UNKNOWN returns as null.
 */
package com.dorbetec.tarakan.sdk.data;

import android.location.Location;

import com.dorbetec.tarakan.sdk.util.StringUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User information for the SDK.
 *
 */

public class UserInfo {

    /**
     * JSON key names used by toJSON, and by fromJSON for the location. fromJSON spells the other
     * keys as literals with the same text, so renaming a key here means changing it there too.
     */
    private static final String PHONE_KEY = "phone";
    private static final String EMAIL_KEY = "email";
    private static final String USERNAME_KEY = "username";
    private static final String FULLNAME_KEY = "fullname";
    private static final String GENDER_KEY = "gender";
    private static final String DOB_KEY = "dob";
    private static final String RELIGION_KEY = "religion";
    private static final String EDUCATION_KEY = "education";
    private static final String OCCUPATION_KEY = "occupation";
    private static final String LOCATION_LAT_KEY = "latitude";
    private static final String LOCATION_LONG_KEY = "longitude";

    private String phone;
    private String email;
    private String userName;
    private String fullName;
    private Gender gender;
    private Date dateOfBirth;
    private Religion religion;
    private Education education;
    private String occupation;
    /**
     * Held by reference: setLocation and Builder.location store the given Location without copying
     * it, so later changes to that object show up here.
     */
    private Location location;
    /**
     * Extra attributes keyed by Key, all stored as strings. Neither toJSON nor fromJSON reads or
     * writes this map.
     */
    private Map<Key, String> map;

    public UserInfo() {
        map = new HashMap<>();
    }

    /**
     * Names for the extra attributes in the map. OCCUPATION here is a map key, separate from the
     * occupation field.
     */
    public enum Key {
        OCCUPATION,
        ADDRESS,
        REGION,
        STATE,
        PROVINCE,
        ACTIVITY_OF_INTEREST
    }

    /**
     * Returns null for null input. Keys are read in the order below. A missing or null key leaves
     * its field null. The first mistyped key throws JSONException, which is swallowed, so fields
     * read before it are kept and later ones stay null. Map entries are never restored.
     */
    public static UserInfo fromJSON(JSONObject userInfoJson) {
        if(userInfoJson == null) {
            return null;
        }
        Builder builder = new Builder();
        try {
            builder.phone = userInfoJson.isNull("phone") ? null : userInfoJson.getString("phone");
            builder.email = userInfoJson.isNull("email") ? null : userInfoJson.getString("email");
            builder.userName = userInfoJson.isNull("username") ? null : userInfoJson.getString("username");
            builder.fullName = userInfoJson.isNull("fullname") ? null : userInfoJson.getString("fullname");
            builder.gender = userInfoJson.isNull("gender") ? null : Gender.fromInt(userInfoJson.getInt("gender"));
            // dob is read as epoch milliseconds, matching what toJSON writes from Date.getTime.
            builder.dateOfBirth = userInfoJson.isNull("dob") ? null : new Date(userInfoJson.getLong("dob"));
            builder.religion = userInfoJson.isNull("religion") ? null : Religion.fromInt(userInfoJson.getInt("religion"));
            builder.education = userInfoJson.isNull("education") ? null : Education.fromInt(userInfoJson.getInt("education"));
            builder.occupation = userInfoJson.isNull("occupation") ? null : userInfoJson.getString("occupation");
            // A location is attached only when both coordinates are present.
            if (!userInfoJson.isNull(LOCATION_LAT_KEY) && !userInfoJson.isNull(LOCATION_LONG_KEY)) {
                Location location = new Location("");
                location.setLatitude(userInfoJson.getDouble(LOCATION_LAT_KEY));
                location.setLongitude(userInfoJson.getDouble(LOCATION_LONG_KEY));
                builder.location = location;
            }
        } catch (JSONException ignored) {}
        return builder.build();
    }

    /**
     * Returns null when the key has no entry.
     */
    public String get(Key key) {
        return get(key, null);
    }

    public Date getDateOfBirth() {
        // An unset birth date is reported as the epoch, new Date(0), so callers cannot tell it
        // apart from a real date of 1970-01-01 00:00 UTC.
        if (dateOfBirth == null) return new Date(0);
        return dateOfBirth;
    }

    public String getDateOfBirthString() {
        // Timestamp.toString formats the date in the JVM's default time zone as yyyy-mm-dd
        // hh:mm:ss.fffffffff. An unset date therefore prints as 1970-01-01 00:00:00.0 only where
        // that zone is UTC.
        Timestamp ts = new Timestamp(getDateOfBirth().getTime());
        return ts.toString();
    }

    public Education getEducation() {
        // Null becomes UNKNOWN here, whereas toJSON writes JSON null for the same unset field.
        if (education == null) return Education.UNKNOWN;
        return education;
    }

    public String getEmail() {
        // The "unknown" placeholder is returned as an ordinary string, so a caller cannot tell an
        // unset value from one actually set to "unknown". The same holds for the other string
        // getters.
        if (email == null) return "unknown";
        return email;
    }

    public String getFullName() {
        if (fullName == null) return "unknown";
        return fullName;
    }

    public Gender getGender() {
        if (gender == null) return Gender.UNKNOWN;
        return gender;
    }

    public String getLocationLat() {
        if (this.location != null) {
            // Double.toString gives the plain decimal form; for example, a latitude of -6.2
            // becomes "-6.2".
            return Double.toString(this.location.getLatitude());
        }
        return "unknown";
    }

    public String getLocationLong() {
        if (this.location != null) {
            return Double.toString(this.location.getLongitude());
        }
        return "unknown";
    }

    public String getOccupation() {
        if (occupation == null) return "unknown";
        return occupation;
    }

    public String getPhone() {
        if (phone == null) return "unknown";
        return phone;
    }

    public Religion getReligion() {
        if (religion == null) return Religion.UNKNOWN;
        return religion;
    }

    public String getUserId() {
        // The email field is tested directly, so an unset email falls back to the user name.
        return !StringUtils.isEmpty(email) ? getEmail() : getUserName();
    }

    public String getUserName() {
        if (userName == null) return "unknown";
        return userName;
    }

    /**
     * Overwrites any earlier value stored for the key.
     */
    public void put(Key key, String value) {
        map.put(key, value);
    }

    /**
     * The number is stored as its String.valueOf text, so put(Key.REGION, 42) stores "42" and
     * put(key, 1.5f) stores "1.5". A null number stores the four-letter string "null".
     */
    public <T extends Number> void put(Key key, T value) {
        map.put(key, String.valueOf(value));
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEducation(Education education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReligion(Religion religion) {
        this.religion = religion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Writes the raw fields, not the getter placeholders. A string field is left out when null and
     * written as JSON null when empty, so fromJSON reads both cases back as null. The enum, date
     * and location keys are always present: as an int code, epoch milliseconds or coordinates when
     * set, and as JSON null when unset.
     */
    public JSONObject toJSON() {
        JSONObject userJson = new JSONObject();

        try {
            if (this.phone != null) {
                if (this.phone.equals("")) {
                    userJson.put(PHONE_KEY, JSONObject.NULL);
                } else {
                    userJson.put(PHONE_KEY, this.phone);
                }
            }

            if (this.email != null) {
                if(this.email.equals("")) {
                    userJson.put(EMAIL_KEY, JSONObject.NULL);
                }
                else {
                    userJson.put(EMAIL_KEY, this.email);
                }
            }

            if(this.userName != null) {
                if(this.userName.equals("")) {
                    userJson.put(USERNAME_KEY, JSONObject.NULL);
                }
                else {
                    userJson.put(USERNAME_KEY, this.userName);
                }
            }

            if(this.fullName != null) {
                if(this.fullName.equals("")) {
                    userJson.put(FULLNAME_KEY, JSONObject.NULL);
                }
                else {
                    userJson.put(FULLNAME_KEY, this.fullName);
                }
            }

            if(this.gender != null) {
                // Codes come from the enum's toInt; for example, FEMALE writes 1 and UNKNOWN
                // writes 2, which fromJSON turns back into null.
                userJson.put(GENDER_KEY, Gender.toInt(this.gender));
            }
            else {
                userJson.put(GENDER_KEY, JSONObject.NULL);
            }

            if(this.dateOfBirth != null) {
                userJson.put(DOB_KEY, this.dateOfBirth.getTime());
            }
            else {
                userJson.put(DOB_KEY, JSONObject.NULL);
            }

            if(this.religion != null) {
                userJson.put(RELIGION_KEY, Religion.toInt(this.religion));
            }
            else {
                userJson.put(RELIGION_KEY, JSONObject.NULL);
            }

            if(this.education != null) {
                userJson.put(EDUCATION_KEY, Education.toInt(this.education));
            }
            else {
                userJson.put(EDUCATION_KEY, JSONObject.NULL);
            }

            if(this.occupation != null) {
                if(this.occupation.equals("")) {
                    userJson.put(OCCUPATION_KEY, JSONObject.NULL);
                }
                else {
                    userJson.put(OCCUPATION_KEY, this.occupation);
                }
            }

            // Latitude and longitude are written together, which matches fromJSON restoring a
            // location only when both are present.
            if (this.location != null) {
                userJson.put(LOCATION_LAT_KEY, this.location.getLatitude());
                userJson.put(LOCATION_LONG_KEY, this.location.getLongitude());
            } else {
                userJson.put(LOCATION_LAT_KEY, JSONObject.NULL);
                userJson.put(LOCATION_LONG_KEY, JSONObject.NULL);
            }
        } catch (final JSONException e) {
            // key insertion should be fine
        }
        return userJson;
    }

    /**
     * containsKey, not a null check, decides when the default is used, so a key stored with a null
     * value returns null rather than defaultValue.
     */
    public String get(Key key, String defaultValue) {
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            return defaultValue;
        }
    }

    /**
     * Collects the same fields as UserInfo. Each setter returns the builder so calls can be
     * chained. Unset fields stay null, so the built object's getters show their placeholders.
     */
    public static class Builder {
        private String phone;
        private String email;
        private String userName;
        private String fullName;
        private Gender gender;
        private Date dateOfBirth;
        private Religion religion;
        private Education education;
        private String occupation;
        private Location location;
        private Map<Key, String> map;

        public Builder() { map = new HashMap<>(); }

        /**
         * Each call creates a new UserInfo and copies the map entries one by one through put, so
         * the result never shares the builder's map, though it does share the same Location
         * object. The builder can be reused after build.
         */
        public UserInfo build() {
            UserInfo userInfo = new UserInfo();
            userInfo.setPhone(phone);
            userInfo.setEmail(email);
            userInfo.setUserName(userName);
            userInfo.setFullName(fullName);
            userInfo.setGender(gender);
            userInfo.setDateOfBirth(dateOfBirth);
            userInfo.setReligion(religion);
            userInfo.setEducation(education);
            userInfo.setOccupation(occupation);
            userInfo.setLocation(location);

            for (Key k :
                    map.keySet()) {
                userInfo.put(k, map.get(k));
            }

            return userInfo;
        }

        public Builder dateOfBirth(Date dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
            return this;
        }

        public Builder education(Education education) {
            this.education = education;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder fullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder gender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public Builder occupation(String occupation) {
            this.occupation = occupation;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder put(Key key, String value) {
            map.put(key, value);
            return this;
        }

        public <T extends Number> Builder put(Key key, T value) {
            map.put(key, String.valueOf(value));
            return this;
        }

        public Builder religion(Religion religion) {
            this.religion = religion;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }
    }

}
