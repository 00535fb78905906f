package okhttp3;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

public abstract class ab {
  /** Returns the Content-Type of this body, or null if the content type is unknown. */
  @Nullable
  public abstract MediaType contentType();

  /**
   * Returns the number of bytes that {@link #writeTo} writes, or -1 if that count is unknown.
   */
  public long contentLength() throws IOException {
    return -1;
  }

  /** Writes the content of this body to {@code sink}. */
  public abstract void writeTo(BufferedSink sink) throws IOException;

  /**
   * Returns a new body that transmits {@code content}. If {@code contentType} is non-null and lacks
   * a charset, this will use UTF-8.
   */
  public static ab create(@Nullable MediaType contentType, String content) {
    // With a null contentType, the text is encoded as UTF-8 and the body has no type.
    Charset charset = Util.UTF_8;
    if (contentType != null) {
      // A charset named in contentType is used as is.
      charset = contentType.charset();
      if (charset == null) {
        charset = Util.UTF_8;
        // Appends the charset so the type matches the encoding, e.g. "text/plain" becomes
        // "text/plain; charset=utf-8".
        contentType = MediaType.b(contentType + "; charset=utf-8");
      }
    }
    byte[] bytes = content.getBytes(charset);
    return create(contentType, bytes);
  }

  /** Returns a new body that transmits {@code content}. */
  public static ab create(@Nullable final MediaType contentType, final ByteString content) {
    return new ab() {
      @Override @Nullable public MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() throws IOException {
        return content.size();
      }

      @Override public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
      }
    };
  }

  /** Returns a new body that transmits {@code content}. */
  public static ab create(@Nullable MediaType contentType, byte[] content) {
    return create(contentType, content, 0, content.length);
  }

  /** Returns a new body that transmits {@code content}. */
  public static ab create(@Nullable final MediaType contentType, final byte[] content,
                                   final int offset, final int byteCount) {
    if (content == null) throw new NullPointerException("content == null");
    // Throws unless offset and byteCount lie inside the array. Writes read the array at write
    // time, so later changes to it are sent.
    Util.checkOffsetAndCount(content.length, offset, byteCount);
    return new ab() {
      @Override @Nullable public MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() {
        // This is the slice length, not the array length: offset 2 and byteCount 3 of a 10-byte
        // array gives 3.
        return byteCount;
      }

      @Override public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content, offset, byteCount);
      }
    };
  }

  /** Returns a new body that transmits the content of {@code file}. */
  public static ab create(@Nullable final MediaType contentType, final File file) {
    if (file == null) throw new NullPointerException("file == null");

    return new ab() {
      @Override @Nullable public MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() {
        // Read on each call, so it follows changes to the file; File.length gives 0 for a missing
        // file.
        return file.length();
      }

      @Override public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
          // A new source is opened on every write, so the body can be written more than once, and
          // it is closed even if the write fails.
          source = Okio.source(file);
          sink.writeAll(source);
        } finally {
          Util.closeQuietly(source);
        }
      }
    };
  }
}
