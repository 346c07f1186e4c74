/*
 * Declares the Retrofit endpoints of the app's backend; each method returns a Call that the caller
 * must execute or enqueue. Requests use one of three shapes: multipart bodies whose
 * MultipartBody.Part values the caller builds and names, form-urlencoded fields named with @Field
 * or passed as a map, and GETs that fill path segments. Several paths are shared by two methods
 * that differ in arguments or in the model the response is parsed into. Every path but getProfile
 * starts with a slash, so it resolves against the host root rather than the base URL's path.
 */
package com.AllaFen.Social_tok.Interfaces;

import com.AllaFen.Social_tok.Models.AboutAppModel;
import com.AllaFen.Social_tok.Models.ChangePassModel;
import com.AllaFen.Social_tok.Models.ChatListModel;
import com.AllaFen.Social_tok.Models.ChatMessModel;
import com.AllaFen.Social_tok.Models.CommentModel;
import com.AllaFen.Social_tok.Models.DetailVideoModel;
import com.AllaFen.Social_tok.Models.EditProfileModel;
import com.AllaFen.Social_tok.Models.FanModel;
import com.AllaFen.Social_tok.Models.GetProfileModel;
import com.AllaFen.Social_tok.Models.GetSoundByIdModel;
import com.AllaFen.Social_tok.Models.LikeCommentModel;
import com.AllaFen.Social_tok.Models.LikeVideoModel;
import com.AllaFen.Social_tok.Models.NotificationModel;
import com.AllaFen.Social_tok.Models.PrivateAccountModel;
import com.AllaFen.Social_tok.Models.RegisterModel;
import com.AllaFen.Social_tok.Models.SearchPageModel;
import com.AllaFen.Social_tok.Models.SearchTitleModel;
import com.AllaFen.Social_tok.Models.SendMessageModel;
import com.AllaFen.Social_tok.Models.SoundListModel;
import com.AllaFen.Social_tok.Models.UploadVideoModel;
import com.AllaFen.Social_tok.Models.UserFollowModel;
import com.AllaFen.Social_tok.Models.UserProfileModel;
import com.AllaFen.Social_tok.Models.VideoDeleteModel;
import com.AllaFen.Social_tok.Models.VideoListModel;
import com.AllaFen.Social_tok.Models.VideoikeModel;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface Service {

    /**
     * Login and uploadProfile post to the same endpoint. uploadProfile adds name and phone parts.
     */
    @Multipart
    @POST("/public/api/register_new")
    Call<RegisterModel> Login(@Part MultipartBody.Part email, @Part MultipartBody.Part password, @Part MultipartBody.Part token);

    /**
     * Each Part carries its own form name, set by the caller, and parts are written in parameter
     * order.
     */
    @Multipart
    @POST("/public/api/register_new")
    Call<RegisterModel> uploadProfile(@Part MultipartBody.Part token, @Part MultipartBody.Part name, @Part MultipartBody.Part email, @Part MultipartBody.Part phone, @Part MultipartBody.Part password);

    @GET("/public/api/search-page")
    Call<SearchPageModel> getSearchPage();

    /**
     * With no leading slash this path is appended to the base URL's path, unlike the other
     * endpoints.
     */
    @GET("public/api/profile/{id}")
    Call<GetProfileModel> getProfile(@Path("id") String id);

    @Multipart
    @POST("/public/api/update-profile")
    Call<EditProfileModel> editProfile(@Part MultipartBody.Part id, @Part MultipartBody.Part name, @Part MultipartBody.Part slug, @Part MultipartBody.Part bio, @Part MultipartBody.Part instagram, @Part MultipartBody.Part youtube, @Part MultipartBody.Part picture, @Part MultipartBody.Part oldPicture);
    /**
     * The same update request as editProfile but without the picture part.
     */
    @Multipart
    @POST("/public/api/update-profile")
    Call<EditProfileModel> editProfile2(@Part MultipartBody.Part id, @Part MultipartBody.Part name, @Part MultipartBody.Part slug, @Part MultipartBody.Part bio, @Part MultipartBody.Part instagram, @Part MultipartBody.Part youtube, @Part MultipartBody.Part oldPicture);

    /**
     * Four parts: user id, title, and the video and thumbnail files.
     */
    @Multipart
    @POST("/public/api/video-upload")
    Call<UploadVideoModel> uploadVideo(@Part MultipartBody.Part userId, @Part MultipartBody.Part title, @Part MultipartBody.Part video, @Part MultipartBody.Part thumbnail);

    /**
     * Two-segment form of the profile path, taking the logged-in user's id first and the viewed
     * profile's id second.
     */
    @GET("/public/api/profile/{id}/{user_id}")
    Call<UserProfileModel> getUserProfile(@Path("id") String viewerId, @Path("user_id") String profileId);

    /**
     * getVideoDetail1 adds a user id segment after the video id; getVideoDetail sends the video id
     * alone.
     */
    @GET("/public/api/detail-video/{id}/{user_id}")
    Call<DetailVideoModel> getVideoDetail1(@Path("id") String id, @Path("user_id") String userId);

    @GET("/public/api/detail-video/{id}")
    Call<DetailVideoModel> getVideoDetail(@Path("id") String id);

    /**
     * Each map entry becomes a form field; Retrofit rejects a null key or value in a FieldMap.
     */
    @FormUrlEncoded
    @POST("/public/api/video")
    Call<VideoListModel> getVideoList(@FieldMap Map<String, String> model);

    /**
     * fanList and followerList take the same kind of field map and both parse into FanModel,
     * differing only in path.
     */
    @FormUrlEncoded
    @POST("/public/api/fans")
    Call<FanModel> fanList(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("/public/api/follower")
    Call<FanModel> followerList(@FieldMap Map<String, String> model);

    /**
     * Overload of fanList that posts a single multipart part to the follower path and parses into
     * EditProfileModel instead of FanModel.
     */
    @Multipart
    @POST("/public/api/follower")
    Call<EditProfileModel> fanList(@Part MultipartBody.Part email );

    @FormUrlEncoded
    @POST("/public/api/like-video")
    Call<VideoikeModel> likeVideo(@Field("video_id") String videoId, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("/public/api/add-comment")
    Call<CommentModel> addComment(@Field("video_id") String videoId, @Field("user_id") String user_id, @Field("mess") String mess);

    @FormUrlEncoded
    @POST("/public/api/like-comment")
    Call<LikeCommentModel> likeComment(@Field("video_id") String videoId, @Field("user_id") String user_id, @Field("comment_id") String comment_id);

    @FormUrlEncoded
    @POST("/public/api/tagsearch")
    Call<VideoListModel> tagsearch(@FieldMap Map<String, String> model);

    /**
     * The two user ids go out as the form fields sender and receiver.
     */
    @FormUrlEncoded
    @POST("/public/api/user-follow")
    Call<UserFollowModel> userFollow(@Field("sender") String sender, @Field("receiver") String receiver);

    @GET("/public/api/sound-categories")
    Call<SoundListModel> getSoundList();

    @GET("/public/api/sound/{id}")
    Call<GetSoundByIdModel> getSoundbyId(@Path("id") String id);

    /**
     * report and reportuser share this path; report names the target with videoId, reportuser with
     * reportuserId, and both add userId and the report text.
     */
    @FormUrlEncoded
    @POST("/public/api/reportvideo")
    Call<LikeVideoModel> report(@Field("videoId") String videoId, @Field("userId") String userId, @Field("report") String report);

    @FormUrlEncoded
    @POST("/public/api/reportvideo")
    Call<LikeVideoModel> reportuser(@Field("reportuserId") String reportedUserId, @Field("userId") String userId, @Field("report") String report);

    /**
     * privateAccount and privateNotification send the same user_id and type fields to different
     * paths and parse into PrivateAccountModel.
     */
    @FormUrlEncoded
    @POST("/public/api/private-account")
    Call<PrivateAccountModel> privateAccount(@Field("user_id") String userId, @Field("type") String type);

    @FormUrlEncoded
    @POST("/public/api/notification-setting")
    Call<PrivateAccountModel> privateNotification(@Field("user_id") String userId, @Field("type") String type);
    @FormUrlEncoded
    @POST("/public/api/send-mess")
    Call<SendMessageModel> sendMsg(@Field("user_id") String user_id, @Field("mess") String mess);

    /**
     * The only part is the video id.
     */
    @Multipart
    @POST("/public/api/deletevideo")
    Call<VideoDeleteModel> deletevideo(@Part MultipartBody.Part video_id);

    /**
     * appdetail sends a slug and an id; appdetail1 sends the slug alone to the same path.
     */
    @Multipart
    @POST("/public/api/appdetail")
    Call<AboutAppModel> appdetail(@Part MultipartBody.Part slug,@Part MultipartBody.Part id);

    @Multipart
    @POST("/public/api/appdetail")
    Call<AboutAppModel> appdetail1(@Part MultipartBody.Part slug);



    @Multipart
    @POST("/public/api/search")
    Call<SearchTitleModel> search(@Part MultipartBody.Part title);

    @Multipart
    @POST("/public/api/forgot-password")
    Call<ChangePassModel> forgotPassword(@Part MultipartBody.Part email);

    /**
     * Posts to reset-password with the user id, the new password and the old password.
     */
    @Multipart
    @POST("/public/api/reset-password")
    Call<ChangePassModel> changePassword(@Part MultipartBody.Part userId, @Part MultipartBody.Part password, @Part MultipartBody.Part oldPassword);

    /**
     * getChatList and getChatMess share the path but parse into different models. Both are called
     * with the logged-in user's id.
     */
    @GET("/public/api/get-chat/{id}")
    Call<ChatListModel> getChatList(@Path("id") String userId);

    @GET("/public/api/get-chat/{id}")
    Call<ChatMessModel> getChatMess(@Path("id") String userId);

    /**
     * The id fills the single path segment of notification-list.
     */
    @GET("/public/api/notification-list/{id}")
    Call<NotificationModel> getNotificationById(@Path("id") String userId);

}
