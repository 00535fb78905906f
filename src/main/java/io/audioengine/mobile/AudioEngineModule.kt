/*
 * Builds the networking stack for the engine API: an OkHttp client, a Retrofit instance on that
 * client bound to the given endpoint, and the AudioEngineService proxy made from that Retrofit.
 * Each method's result is meant to be passed to the next, so they are called in that order. How
 * much HTTP traffic the client logs follows the configured log level. Every request also gets a
 * session header and a request-id header.
 */
package io.audioengine.mobile

import com.squareup.moshi.Moshi

import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.Response
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class AudioEngineModule (private val endPoint: String, private val audioEngineConfig: AudioEngineConfig) {

    fun provideEngineConfig(): AudioEngineConfig {
        return audioEngineConfig
    }

    fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        builder.pingInterval(30L, TimeUnit.SECONDS)

        // INFO logs request and response lines, DEBUG adds headers and VERBOSE adds bodies; any
        // other level adds no logging interceptor.
        if (audioEngineConfig.logLevel() == LogLevel.INFO) {
            val interceptor = okhttp3.logging.HttpLoggingInterceptor()
            interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC)

            builder.addInterceptor(interceptor)
        } else if (audioEngineConfig.logLevel() == LogLevel.DEBUG) {
            val interceptor = okhttp3.logging.HttpLoggingInterceptor()
            interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS)

            builder.addInterceptor(interceptor)
        } else if (audioEngineConfig.logLevel() == LogLevel.VERBOSE) {
            val interceptor = okhttp3.logging.HttpLoggingInterceptor()
            interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY)

            builder.addInterceptor(interceptor)
        }

        // sessionId() is read again for each request rather than once when the client is built,
        // and each request gets a fresh random UUID as its id.
        builder.interceptors().add(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request().newBuilder()
                        .addHeader("Session-Key", audioEngineConfig.sessionId())
                        .addHeader("X-Request-Id", UUID.randomUUID().toString())
                        .build()

                return chain.proceed(request)
            }
        })

        return builder.build()
    }

    fun provideRetrofit(okClient: OkHttpClient, moshi: Moshi): Retrofit {
        val builder = Retrofit.Builder()
        // The endpoint becomes the base against which every relative path in AudioEngineService is
        // resolved.
        builder.client(okClient)
                .baseUrl(endPoint)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .callbackExecutor(Executors.newCachedThreadPool())

        return builder.build()
    }

    fun provideAudioEngineService(retrofit: Retrofit): AudioEngineService {
        return retrofit.create(AudioEngineService::class.java)
    }
}
