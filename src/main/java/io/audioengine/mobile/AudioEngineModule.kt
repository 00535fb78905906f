package io.audioengine.mobile

import com.squareup.moshi.r

import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.ac
import okhttp3.u
import okhttp3.x

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class AudioEngineModule (private val endPoint: String, private val audioEngineConfig: AudioEngineConfig) {

    fun provideEngineConfig(): AudioEngineConfig {
        return audioEngineConfig
    }

    /**
     * All three limits set below are 30 seconds.
     */
    fun provideOkHttpClient(): x {
        val builder = x.a_2()
        builder.b(30L, TimeUnit.SECONDS)
        builder.c(30L, TimeUnit.SECONDS)
        builder.d(30L, TimeUnit.SECONDS)

        // The log level picks the detail: INFO logs basic lines, DEBUG adds headers, VERBOSE adds
        // bodies. Any other level adds no logging interceptor.
        if (audioEngineConfig.logLevel() == LogLevel.INFO) {
            val interceptor = okhttp3.a.a_2()
            interceptor.a(okhttp3.a.a_2.a_3.BASIC)

            builder.a(interceptor)
        } else if (audioEngineConfig.logLevel() == LogLevel.DEBUG) {
            val interceptor = okhttp3.a.a_2()
            interceptor.a(okhttp3.a.a_2.a_3.HEADERS)

            builder.a(interceptor)
        } else if (audioEngineConfig.logLevel() == LogLevel.VERBOSE) {
            val interceptor = okhttp3.a.a_2()
            interceptor.a(okhttp3.a.a_2.a_3.BODY)

            builder.a(interceptor)
        }

        // Runs on every request. sessionId() is read per call, so a changed session applies to
        // later requests, and each request gets a fresh random X-Request-Id.
        builder.a().add(object : u {
            override fun intercept(chain: u.a_2): ac {
                val request = chain.a().e()
                        .b("Session-Key", audioEngineConfig.sessionId())
                        .b("X-Request-Id", UUID.randomUUID().toString())
                        .b()

                return chain.a(request)
            }
        })

        return builder.b()
    }

    fun provideRetrofit(okClient: x, moshi: r): Retrofit {
        val builder = Retrofit.Builder()
        // Retrofit rejects an endPoint that does not end in "/", and relative paths in the service
        // resolve against it.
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
