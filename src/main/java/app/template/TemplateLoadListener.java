/*
 * Callbacks reporting the start, end, failure and progress of a template load.
 */
package app.template;

public interface TemplateLoadListener {

    void onLoadStart();

    void onLoadFinish();

    void onLoadFail();

    void onLoadProgress(int progress);
}
