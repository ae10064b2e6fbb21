/*
 * Retrofit endpoints that read and update privacy status at the same relative path, both answering
 * with a privacy info entity in the reactive wrapper type.
 */
package zalmeno

import app.model.DataEntity
import app.model.PrivacyInfoEntity
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import reactive.i_2

interface PrivacyStatusApi {
    /**
     * The device id is sent as the deviceId query parameter.
     */
    @GET("voiceassistant/privacy/status")
    fun getPrivacyStatus(
        @Query("deviceId") deviceId: String
    ): i_2<PrivacyInfoEntity>

    /**
     * The body is sent as JSON, and any response type is accepted.
     */
    @Headers(
        "content-type:application/json",
        "accept:*/*"
    )
    @POST("voiceassistant/privacy/status")
    fun postPrivacyStatus(@Body params: DataEntity): i_2<PrivacyInfoEntity>
}
