/*
 * Maps each download request to its Download in a synchronized Hashtable.
 */
package io.audioengine.mobile

import java.util.Hashtable

class DownloadQueue : Hashtable<DownloadRequest, Download>()
