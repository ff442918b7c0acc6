/*
 * Mutable holder passed to ResultCallback. LoadSession uses status 0 for failure and 1 for
 * success, and source 0 for assets, 1 for disk and 2 for online.
 */
package config;

public class LoadResult {
    public int status;
    /**
     * LoadSession sets this when a version limit decided the run; there is no getter, so callers
     * read the field directly.
     */
    public boolean finished;
    public int source;
    public LoadError error;
    public Object data;

    public LoadError getError() {
        return error;
    }

    public Object getData() {
        return data;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public void setError(LoadError error) {
        this.error = error;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
