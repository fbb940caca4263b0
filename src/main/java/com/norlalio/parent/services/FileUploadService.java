/*
 * Retrofit declaration of a multipart POST that sends a user name, a branch id and one image part,
 * and returns the raw response body.
 */
package com.norlalio.parent.services;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadService {

    @Multipart
    @POST("/user/uploadImage")
    Call<ResponseBody> upload(@Part("UserName")RequestBody baseName,
                              @Part("BranchID")RequestBody baseId,
                              @Part MultipartBody.Part image);

}
