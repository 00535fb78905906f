/*
 * Retrofit converter factory that hands each response body to the next converter for the same
 * type, usually Gson. It returns null instead when the body declares a length of zero or its JSON
 * cannot be parsed.
 */
package velvitro.reader.utils.network;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EmptyBodyConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // nextResponseBodyConverter skips this factory, so it finds the factory registered after
        // it.
        Converter<ResponseBody, ?> converter = retrofit.nextResponseBodyConverter(this, type, annotations);
        return data -> convertIfNotEmpty(converter, data);
    }

    private static Object convertIfNotEmpty(Converter<ResponseBody, ?> converter, ResponseBody data) throws IOException {
        // An unknown length is reported as -1, not 0, so such bodies still reach the converter.
        if (data.contentLength() == 0) return null; else
            try {
                return converter.convert(data);
            } catch (JsonSyntaxException e) {
                // A body that cannot be parsed is treated as empty
            }
        return null;
    }
}
