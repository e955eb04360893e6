/*
 * Retrofit interface with two form-encoded POST calls that report an app install: one sends
 * device, package, OS version and referral fields, the other posts a condition and device ID.
 */
package com.rensazo.api;

import com.squareup.okhttp.ResponseBody;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RefererApi {
    @FormUrlEncoded
    @POST("onex/v1/installs/")
    Call<ResponseBody> preInstallReferrer(@Field("device_id")String device_id,@Field("package_name")String package_name,@Field("os_version")String os_version,@Field("refer_id")String refer_id);

    /**
     * Both path placeholders are filled from the users and installs arguments, while condition_id
     * and device_id go in the form body.
     */
    @FormUrlEncoded
    @POST("/api/v1/users/{users}/installs/{installs}")
    Call<ResponseBody> postInstallReferrer(@Path("users")String users,@Path("installs")String installs, @Field("condition_id") String condition_id,@Field("device_id")String device_id);
}
