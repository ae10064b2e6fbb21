/*
 * Retrofit endpoint that posts a tone request body to the relative path tone and returns tone file
 * data.
 */
package zalmeno

import app.model.ToneFilesEntity
import app.model.ToneFilesPostEntity
import retrofit2.http.Body
import retrofit2.http.POST
import reactive.o_2

interface ToneApi {
    @POST("tone")

    fun requestTone(
        @Body params: ToneFilesPostEntity
    ): o_2<ToneFilesEntity>
}
