/*
 * Maps each deployment stage to a lowercase label through toString, parses that label back with
 * getEnv, and picks the matching server base address with getURL.
 */
package com.dorbetec.tarakan.sdk.data;

import unnamed.RestConfig;

public enum DeploymentEnv {
    DEV {
        @Override
        public String toString() {
            return "development";
        }
    },
    STG {
        @Override
        public String toString() {
            return "staging";
        }
    },
    PROD {
        @Override
        public String toString() {
            return "production";
        }
    };

    /**
     * Matching is exact and case-sensitive, so "Staging" or any other unlisted label falls to
     * PROD. A null string throws NullPointerException from the switch. For example,
     * getEnv(STG.toString()) gives STG.
     */
    public static DeploymentEnv getEnv(String env) {
        switch (env) {
            case "development":
                return DEV;
            case "staging":
                return STG;
            default:
                return PROD;
        }
    }

    /**
     * Base URL for each environment, on the app's one server setting (RestConfig.ENDPOINT). A null
     * env throws NullPointerException before any case is reached.
     */
    public static String getURL(DeploymentEnv env) {
        switch (env) {
            case DEV:
                return RestConfig.onServer("http://countly.devtarakan.com");
            case STG:
                return RestConfig.onServer("https://ads-countly-stg.srinapps2.com");
            case PROD:
                return RestConfig.onServer("https://ads-countly.srinapps.com");
            default:
                return null;
        }
    }
}
