/*
 * Religion values with lowercase labels and int codes, shaped like Education: codes 0 to 5 cover
 * BUDDHISM through CONFUCIANISM, and every other value shares one code.
 */
package com.dorbetec.tarakan.sdk.data;

public enum Religion {
    BUDDHISM {
        @Override
        public String toString() {
            return "buddhishm";
        }
    },
    CHRISTIAN {
        @Override
        public String toString() {
            return "christian";
        }
    },
    CATHOLIC {
        @Override
        public String toString() {
            return "catholic";
        }
    },
    HINDUISM {
        @Override
        public String toString() {
            return "hinduism";
        }
    },
    ISLAM {
        @Override
        public String toString() {
            return "islam";
        }
    },
    CONFUCIANISM {
        @Override
        public String toString() {
            return "confucianism";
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
     * Any code outside 0 to 5 returns OTHER, so UNKNOWN is never produced here.
     */
    public static Religion fromInt(int religion) {
        switch (religion) {
            case 0:
                return BUDDHISM;
            case 1:
                return CHRISTIAN;
            case 2:
                return CATHOLIC;
            case 3:
                return HINDUISM;
            case 4:
                return ISLAM;
            case 5:
                return CONFUCIANISM;
            default:
                return OTHER;
        }
    }

    /**
     * OTHER, UNKNOWN and null give 6, which fromInt reads back as OTHER, so UNKNOWN does not
     * survive a round trip through the int code.
     */
    public static int toInt(Religion religion) {
        if (BUDDHISM == religion) return 0;
        else if (CHRISTIAN == religion) return 1;
        else if (CATHOLIC == religion) return 2;
        else if (HINDUISM == religion) return 3;
        else if (ISLAM == religion) return 4;
        else if (CONFUCIANISM == religion) return 5;
        else return 6;
    }
}
