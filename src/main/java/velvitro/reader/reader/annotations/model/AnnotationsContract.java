/*
 * Callback through which the exporter receives annotation DTOs fetched from the server.
 */
package velvitro.reader.reader.annotations.model;

import java.util.List;

import velvitro.reader.reader.annotations.model.network.dto.AnnotationDto;

public interface AnnotationsContract {

    interface Callback2 {

        void onAnnotationsLoaded(List<AnnotationDto> annotations);
    }
}
