/*
 * Millisecond timeouts that AuthInterceptor writes on each call and RetrofitProvider reads when it
 * builds a client.
 */
package velvitro.reader.utils.network;

public class TimeoutConfig {
    public static int connectTimeout;
    public static int readTimeout;
    public static int writeTimeout;
}
