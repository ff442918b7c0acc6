package config;

/**
 * Why a LoadSession delivered no data; carried by LoadResult.
 */
public class LoadError extends Exception {

    public LoadError(String message) {
        super(message);
    }
}
