package com.prisario.photoeditor.manager.save;

import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Where a save task writes one picture: the stream to write to, then finish with the outcome,
 * which records a written picture or removes a failed one.
 */
public interface SaveTarget {

    OutputStream openOutputStream() throws FileNotFoundException;

    void finish(OutputStream outputStream, boolean result);
}
