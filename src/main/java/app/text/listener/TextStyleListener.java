/*
 * Listener type that combines the text-listener and editor-listener contracts and adds no methods.
 */
package app.text.listener;

import app.editor.EditorListener;

public interface TextStyleListener extends TextListener, EditorListener {
}
