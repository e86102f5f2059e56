/*
 * Sign-in and password-change calls, both of which map their replies to Login.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.Login;
import com.solralin.mobile.IaaTow.models.LoginPayload;
import com.solralin.mobile.IaaTow.models.UpdatePasswordPayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {

    /**
     * The route is Login2. Only the annotation decides the path, so renaming the method does not
     * change it.
     */
    @POST("Login2")
    Call<Login> signIn2(@Body LoginPayload loginPayload);

    @POST("UpdatePassword")
    Call<Login> updatePassword(@Body UpdatePasswordPayload updatePasswordPayload);

}
