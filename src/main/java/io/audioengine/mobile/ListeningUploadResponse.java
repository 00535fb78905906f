package io.audioengine.mobile;

/**
 * Body of the listening server's answer to an upload. Only the status code is used, so no field is
 * read; a 200 must carry a JSON object (204 carries nothing).
 */
class ListeningUploadResponse {
}
