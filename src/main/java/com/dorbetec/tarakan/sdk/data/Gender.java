/*
 * Gender values with lowercase labels and int codes, 0 for MALE and 1 for FEMALE, used when user
 * info is written to and read from JSON.
 */
package com.dorbetec.tarakan.sdk.data;

public enum Gender {
    MALE {
        @Override
        public String toString() {
            return "male";
        }
    },
    FEMALE {
        @Override
        public String toString() {
            return "female";
        }
    },
    UNKNOWN {
        @Override
        public String toString() {
            return "unknown";
        }
    };

    /**
     * Unlike Education and Religion, an unlisted code yields null here, which UserInfo.getGender
     * then reports as UNKNOWN.
     */
    public static Gender fromInt(int gender) {
        switch (gender) {
            case 0:
                return MALE;
            case 1:
                return FEMALE;
            default:
                return null;
        }
    }

    /**
     * Anything but MALE and FEMALE gives 2, including UNKNOWN and null; fromInt reads it back as
     * null.
     */
    public static int toInt(Gender gender) {
        if (gender == MALE) return 0;
        if (gender == FEMALE) return 1;
        return 2;
    }
}
