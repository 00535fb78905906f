package velvitro.reader.main.view.common;

import velvitro.reader.main.view.codes.PlaybackStateCodes;

/**
 * Request codes checked by the screens that receive the results.
 */
public class RequestCodes {

    /**
     * The document picker is started by OpenDocumentIntent under this code.
     */
    public static int PICK_FILE = PlaybackStateCodes.REQUEST_OPEN_DOCUMENT;
}
