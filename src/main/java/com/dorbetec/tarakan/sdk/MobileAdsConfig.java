/*
 * Holds the deployment environment and optional user profile handed to MobileAds.initialize. The
 * no-argument constructor defaults to PROD with no profile, and the setters return this so calls
 * can be chained.
 */
package com.dorbetec.tarakan.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbetec.tarakan.sdk.data.DeploymentEnv;
import com.dorbetec.tarakan.sdk.data.UserInfo;

public class MobileAdsConfig {

    private DeploymentEnv deploymentEnv;
    private UserInfo userInfo = null;

    public MobileAdsConfig() {
        deploymentEnv = DeploymentEnv.PROD;
    }

    @NonNull
    public DeploymentEnv getEnvironment() {
        return deploymentEnv;
    }

    @Nullable
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Must not be null, since initialize calls toString on the environment.
     */
    public MobileAdsConfig setEnvironment(@NonNull DeploymentEnv deploymentEnv) {
        this.deploymentEnv = deploymentEnv;
        return this;
    }

    public MobileAdsConfig setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public MobileAdsConfig(@NonNull DeploymentEnv environment,@Nullable UserInfo userInfo) {
        this.deploymentEnv = environment;
        this.userInfo = userInfo;
    }
}
