/*
 * Declares the Retrofit HTTP endpoints for annotations under the annotations/v2 path. Each one
 * returns an RxJava Single that emits either one response or an error. Fetching is scoped by
 * library, user and resource path segments, while create, replace and delete each address a single
 * record.
 */
package velvitro.reader.reader.annotations.model.network;

import java.util.List;

import velvitro.reader.reader.annotations.model.network.dto.AnnotationDto;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Single;

public interface AnnotationReaderService {

    @GET("annotations/v2/{libraryId}/{userId}/{resourceId}")
    Single<List<AnnotationDto>> getAnnotations(@Path("libraryId") String libraryId,
                                                     @Path("userId") String userId,
                                                     @Path("resourceId") String resourceId);

    @POST("annotations/v2")
    Single<AnnotationDto> postAnnotation(@Body AnnotationDto newAnnotation);

    @PUT("annotations/v2/{annotationId}")
    Single<AnnotationDto> putAnnotation(@Path("annotationId") String annotationId, @Body AnnotationDto newAnnotation);

    /**
     * The delete response body is read as a String, not as an AnnotationDto.
     */
    @DELETE("annotations/v2/{annotationId}")
    Single<String> deleteAnnotation(@Path("annotationId") String annotationId);
}
