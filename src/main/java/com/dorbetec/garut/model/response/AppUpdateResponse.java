/*
 * Models an app-update reply: a resultCode plus a data object whose appUpdate gives a version
 * name, a version code and a force-update flag. The fields carry Gson's @Expose. That matters only
 * when Gson is built with excludeFieldsWithoutExposeAnnotation, in which case only annotated
 * fields are read or written.
 */
package com.dorbetec.garut.model.response;

import com.google.gson.annotations.Expose;

public class AppUpdateResponse {
    @Expose private Data data;
    @Expose private int resultCode;

    public static class Data {
        @Expose private AppUpdate appUpdate;
        @Deprecated private boolean isGcmRegIdRegistered;

        public static class AppUpdate {
            @Expose private String appVersion;
            @Expose private int appVersionCode;
            @Expose private boolean forceUpdate;

            public String getAppVersion() {
                return this.appVersion;
            }

            public int getAppVersionCode() {
                return this.appVersionCode;
            }

            /**
             * Primitive boolean, so a reply without forceUpdate reads false.
             */
            public boolean getForceUpdate() {
                return this.forceUpdate;
            }

            public void setAppVersion(String appVersion) {
                this.appVersion = appVersion;
            }

            public void setAppVersionCode(int appVersionCode) {
                this.appVersionCode = appVersionCode;
            }

            public void setForceUpdate(boolean forceUpdate) {
                this.forceUpdate = forceUpdate;
            }
        }

        public AppUpdate getAppUpdate() {
            return this.appUpdate;
        }

        public boolean isGcmRegIdRegistered() {
            return this.isGcmRegIdRegistered;
        }

        public void setAppUpdate(AppUpdate appUpdate) {
            this.appUpdate = appUpdate;
        }

        public void setGcmRegIdRegistered(boolean isGcmRegIdRegistered) {
            this.isGcmRegIdRegistered = isGcmRegIdRegistered;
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
