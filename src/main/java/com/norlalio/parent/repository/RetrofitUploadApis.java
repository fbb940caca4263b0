package com.norlalio.parent.repository;

import com.norlalio.parent.dto.AttachmentModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * This class is used to handle the upload attachment api flow.
 */
public interface RetrofitUploadApis {
    /**
     * Upload the particular attachment file
     */
    @Multipart
    @POST("/user/uploadAnyAttachment")
    Call<AttachmentModel> uploadFile(@HeaderMap Map<String, String> headers,
                                     @Part MultipartBody.Part file,
                                     @Part("bucketID") RequestBody bucketId,
                                     @Part("NotificationCategory") RequestBody notificationCategory);

    /**
     * Delete the attachment
     */
    @POST("/user/deleteAnyAttachment")
    Call<AttachmentModel> deleteFile(@HeaderMap Map<String, String> headers, @Body HashMap body);
}
