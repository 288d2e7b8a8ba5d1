/*
 * Retrofit service. getIpInfo fetches a full URL that is given per call, while the other calls
 * POST a map body to paths relative to the base URL. Every method is a suspend function, so it
 * must be called from a coroutine.
 */
package api

import com.ixtebex.data.ResponseA
import com.ixtebex.data.ResponseB
import com.ixtebex.data.ResponseBean
import com.ixtebex.data.ResponseC
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * JvmSuppressWildcards keeps the Map<String, Any?> parameters free of Java wildcard types, which
 * Retrofit needs to pick a converter for the body.
 */
@JvmSuppressWildcards
interface SpeedNet {

    @GET
    suspend fun getIpInfo(@Url url: String): ResponseA

    @POST("config")
    suspend fun getConfig(@Body params: Map<String, Any?>): ResponseB

    @POST("list")
    suspend fun getServerList(@Body params: Map<String, Any?>): ResponseC

    @POST("upload")
    suspend fun upload(@Body params: Map<String, Any?>): ResponseBean

    @POST("feedback")
    suspend fun submitFeedback(@Body params: Map<String, Any?>): ResponseBean

    @POST("adValues")
    suspend fun uploadAdValues(@Body params: Map<String, Any?>): ResponseBean
}
