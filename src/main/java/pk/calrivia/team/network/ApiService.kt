/*
 * Declares the Retrofit HTTP endpoints the app uses for login, profile, payroll, attendance
 * clocking and location tracking, log sync, admin actions, and chat. Each method returns an
 * unexecuted Call, which the caller must run with execute() or enqueue(). Paths are relative to
 * whatever base URL the Retrofit instance was built with. Every method except login and
 * trackLocationDevice takes the Authorization header value as a string; Retrofit sends it as is,
 * so any scheme prefix must already be part of it.
 */
package pk.calrivia.team.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import pk.calrivia.team.data.model.AdminActionRequest
import pk.calrivia.team.data.model.AdminActionResponse
import pk.calrivia.team.data.model.AdminDashboardResponse
import pk.calrivia.team.data.model.ClockRequest
import pk.calrivia.team.data.model.ClockResponse
import pk.calrivia.team.data.model.ConversationsResponse
import pk.calrivia.team.data.model.CreateConversationRequest
import pk.calrivia.team.data.model.CreateConversationResponse
import pk.calrivia.team.data.model.EmployeesResponse
import pk.calrivia.team.data.model.LoginRequest
import pk.calrivia.team.data.model.LoginResponse
import pk.calrivia.team.data.model.MessagesResponse
import pk.calrivia.team.data.model.PayrollHistoryResponse
import pk.calrivia.team.data.model.PayrollResponse
import pk.calrivia.team.data.model.ProfileResponse
import pk.calrivia.team.data.model.SendMessageRequest
import pk.calrivia.team.data.model.SendMessageResponse
import pk.calrivia.team.data.model.SyncEmployeesResponse
import pk.calrivia.team.data.model.SyncRequest
import pk.calrivia.team.data.model.SyncResponse
import pk.calrivia.team.data.model.TrackDeviceRequest
import pk.calrivia.team.data.model.TrackRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    @POST("auth/login.php")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    @GET("user/profile.php")
    fun getProfile(@Header("Authorization") token: String): Call<ProfileResponse>
    
    @GET("payroll/view.php")
    fun getPayroll(@Header("Authorization") token: String): Call<PayrollResponse>
    
    @POST("attendance/clock.php")
    fun clockInOut(@Header("Authorization") token: String, @Body request: ClockRequest): Call<ClockResponse>
    
    /**
     * The Void response type throws the body away, so the caller can only judge success from the
     * HTTP status code.
     */
    @POST("attendance/track.php")
    fun trackLocation(@Header("Authorization") token: String, @Body request: TrackRequest): Call<Void>
    
    /**
     * Unlike trackLocation, this sends no Authorization header, so whatever identifies the sender
     * has to travel inside TrackDeviceRequest.
     */
    @POST("attendance/track_device.php")
    fun trackLocationDevice(@Body request: TrackDeviceRequest): Call<Void>
    
    @POST("sync/upload.php")
    fun syncLogs(@Header("Authorization") token: String, @Body request: SyncRequest): Call<SyncResponse>

    @GET("admin/dashboard.php")
    fun getAdminDashboard(@Header("Authorization") token: String): Call<AdminDashboardResponse>
    
    /**
     * This calls the same path with the same body as adminAction, but this one parses the reply
     * into AdminActionResponse while adminAction returns Void and drops it.
     */
    @POST("admin/action.php")
    fun performAdminAction(@Header("Authorization") token: String, @Body request: AdminActionRequest): Call<AdminActionResponse>
    
    @POST("admin/action.php")
    fun adminAction(@Header("Authorization") token: String, @Body request: AdminActionRequest): Call<Void>

    /**
     * month is passed through as a raw query string, and its format is not checked on this side.
     */
    @GET("payroll/history.php")
    fun getPayrollHistory(@Header("Authorization") token: String, @Query("month") month: String): Call<PayrollHistoryResponse>

    // Chat endpoints
    @GET("chat/conversations.php")
    fun getConversations(@Header("Authorization") token: String): Call<ConversationsResponse>

    @POST("chat/conversations.php")
    fun createConversation(@Header("Authorization") token: String, @Body request: CreateConversationRequest): Call<CreateConversationResponse>

    /**
     * Kotlin default arguments fill in before and limit when callers leave them out, and Retrofit
     * omits a null query. For example, getMessages(t, "7") requests
     * chat/messages.php?conversation_id=7&limit=50.
     */
    @GET("chat/messages.php")
    fun getMessages(
        @Header("Authorization") token: String,
        @Query("conversation_id") conversationId: String,
        @Query("before") before: String? = null,
        @Query("limit") limit: Int = 50
    ): Call<MessagesResponse>

    /**
     * Shares its path with getMessages and markMessagesAsRead, and only the HTTP verb picks the
     * operation.
     */
    @POST("chat/messages.php")
    fun sendMessage(@Header("Authorization") token: String, @Body request: SendMessageRequest): Call<SendMessageResponse>

    @PATCH("chat/messages.php")
    fun markMessagesAsRead(@Header("Authorization") token: String, @Body request: MarkAsReadRequest): Call<MarkAsReadResponse>

    /**
     * When search is null, Retrofit leaves the search parameter off entirely rather than sending
     * an empty one.
     */
    @GET("chat/employees.php")
    fun getChatEmployees(@Header("Authorization") token: String, @Query("search") search: String? = null): Call<EmployeesResponse>

    @Multipart
    @POST("chat/upload.php")
    fun uploadFile(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part,
        @Part("type") type: RequestBody
    ): Call<UploadResponse>

    @POST("chat/status.php")
    fun setOnlineStatus(@Header("Authorization") token: String, @Body request: OnlineStatusRequest): Call<Void>

    @POST("chat/typing.php")
    fun setTypingStatus(@Header("Authorization") token: String, @Body request: TypingRequest): Call<Void>

    @POST("chat/fcm.php")
    fun registerFcmToken(@Header("Authorization") token: String, @Body request: FcmTokenRequest): Call<Void>

    /**
     * Sends a DELETE to the path that registerFcmToken POSTs to, with no body, so the token is
     * identified by the Authorization header alone.
     */
    @DELETE("chat/fcm.php")
    fun clearFcmToken(@Header("Authorization") token: String): Call<Void>

    @POST("admin/sync_employees.php")
    fun syncEmployees(@Header("Authorization") token: String): Call<SyncEmployeesResponse>
}
