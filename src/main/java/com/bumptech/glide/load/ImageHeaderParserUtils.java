/*
 * Finds an image's orientation or ImageType by trying an ordered list of ImageHeaderParser
 * instances on a file descriptor, an InputStream or a ByteBuffer. Each entry point wraps its
 * source in a g_2 or h_2 callback, which runs one parser and then returns the source to its start.
 * The loops d and h stop at the first real answer. No answer, or a null stream or buffer, gives -1
 * for orientation and ImageType.UNKNOWN for type.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public abstract class ImageHeaderParserUtils {
  /**
   * A result of -1 from a tells d to try the next parser.
   */
  public interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  public interface h_2 {
    ImageType a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Each parser reads through a new buffered stream over the descriptor, and the buffer goes back
   * to byteArrayPool in finally even if the parser throws.
   */
  @SuppressWarnings("ConstantConditions")
  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
      throws IOException {
    return d(
        parsers,
        new g_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedInputStream bufferedIs = null;
            try {
              bufferedIs =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getOrientation(bufferedIs, byteArrayPool);
            } finally {
              if (bufferedIs != null) {
                bufferedIs.release();
              }
              // Calls rewindAndGet again after every attempt, even one that threw, so the next
              // parser and any later reader start from the rewound descriptor.
              rewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * A non-markable stream is wrapped so that it can be marked once and reset after each parser.
   */
  @SuppressWarnings("ConstantConditions")
  public static int b(
      List<ImageHeaderParser> parsers,
      InputStream is,
      final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return -1;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the stream with a large read limit.
    is.mark(5 * 1024 * 1024);

    // `is` is reassigned above, so the anonymous class needs this final copy to capture it.
    final InputStream markedStream = is;
    return d(
        parsers,
        new g_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(markedStream, byteArrayPool);
            } finally {
              // Resets even when the parser throws, so the next one reads from the mark; reading
              // past the mark limit can make reset fail.
              markedStream.reset();
            }
          }
        });
  }

  /**
   * One buffer is shared by all parsers and rewound after each attempt.
   */
  public static int c(
      List<ImageHeaderParser> parsers,
      final ByteBuffer byteBuffer,
      final ArrayPool byteArrayPool)
      throws IOException {
    if (byteBuffer == null) {
      return -1;
    }
    return d(
        parsers,
        new g_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(byteBuffer, byteArrayPool);
            } finally {
              ByteBufferUtil.rewind(byteBuffer);
            }
          }
        });
  }

  /**
   * The first result other than -1 wins, so list order sets priority: if the parsers return -1, 6
   * and 3, the answer is 6 and the third is never called. An empty list gives -1, and an
   * IOException stops the search.
   */
  public static int d(
      List<ImageHeaderParser> parsers,
      g_2 callback) throws IOException {
    final int size = parsers.size();
    for (int i = 0; i < size; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      final int orientation = callback.a(parser);
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  /**
   * Follows the same fresh-stream, release and rewind steps as getOrientation; getType takes no
   * pool, so the pool only backs the buffer.
   */
  public static ImageType getType(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
      throws IOException {
    return h(
        parsers,
        new h_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedInputStream bufferedIs = null;
            try {
              bufferedIs =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getType(bufferedIs);
            } finally {
              if (bufferedIs != null) {
                bufferedIs.release();
              }
              rewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * A null stream gives UNKNOWN; mark and reset work as in b.
   */
  @SuppressWarnings("ConstantConditions")
  public static ImageType f(
      List<ImageHeaderParser> parsers,
      InputStream is,
      final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the stream with a large read limit.
    is.mark(5 * 1024 * 1024);

    final InputStream markedStream = is;
    return h(
        parsers,
        new h_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(markedStream);
            } finally {
              markedStream.reset();
            }
          }
        });
  }

  public static ImageType g(
      List<ImageHeaderParser> parsers,
      final ByteBuffer byteBuffer)
      throws IOException {
    if (byteBuffer == null) {
      return ImageType.UNKNOWN;
    }

    return h(
        parsers,
        new h_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(byteBuffer);
            } finally {
              ByteBufferUtil.rewind(byteBuffer);
            }
          }
        });
  }

  /**
   * The first type other than UNKNOWN wins, in list order.
   */
  public static ImageType h(
      List<ImageHeaderParser> parsers,
      h_2 callback) throws IOException {
    final int size = parsers.size();
    for (int i = 0; i < size; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      final ImageType type = callback.a(parser);
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageType.UNKNOWN;
  }
}
