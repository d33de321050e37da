/*
 * Education levels with readable labels and an int code for storage. fromInt and toInt share the
 * codes 0 to 5 for ELEMENTARY through DOCTORAL_DEGREE, while OTHER and UNKNOWN share one code and
 * don't convert back to the same constant.
 */
package com.dorbetec.tarakan.sdk.data;

public enum Education {
    ELEMENTARY {
        @Override
        public String toString() {
            return "elementary";
        }
    },
    JUNIOR_HIGH {
        @Override
        public String toString() {
            return "junior high";
        }
    },
    SENIOR_HIGH {
        @Override
        public String toString() {
            return "senior high";
        }
    },
    BACHELOR_DEGREE {
        @Override
        public String toString() {
            return "bachelor degree";
        }
    },
    MASTER_DEGREE {
        @Override
        public String toString() {
            return "master degree";
        }
    },
    DOCTORAL_DEGREE {
        @Override
        public String toString() {
            return "doctoral degree";
        }
    },
    OTHER {
        @Override
        public String toString() {
            return "other";
        }
    },
    UNKNOWN {
        @Override
        public String toString() {
            return "unknown";
        }
    };

    /**
     * Every code outside 0 to 5, including 6 and negative numbers, gives OTHER, so UNKNOWN is
     * never returned here.
     */
    public static Education fromInt(int education) {
        switch (education) {
            case 0:
                return ELEMENTARY;
            case 1:
                return JUNIOR_HIGH;
            case 2:
                return SENIOR_HIGH;
            case 3:
                return BACHELOR_DEGREE;
            case 4:
                return MASTER_DEGREE;
            case 5:
                return DOCTORAL_DEGREE;
            default:
                return OTHER;
        }
    }

    /**
     * OTHER, UNKNOWN and null all give 6, and fromInt(6) returns OTHER, so UNKNOWN comes back as
     * OTHER after a round trip through the int code.
     */
    public static int toInt(Education education) {
        if (ELEMENTARY == education) return 0;
        else if (JUNIOR_HIGH == education) return 1;
        else if (SENIOR_HIGH == education) return 2;
        else if (BACHELOR_DEGREE == education) return 3;
        else if (MASTER_DEGREE == education) return 4;
        else if (DOCTORAL_DEGREE == education) return 5;
        else return 6;
    }
}
