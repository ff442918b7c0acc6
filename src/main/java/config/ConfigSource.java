package config;

import com.lb.library.Subscribe;

/**
 * Each load method returns null on failure.
 */
public interface ConfigSource {

    Object loadOnline(Subscribe cancelSignal, boolean needIp);

    Object loadAssets();

    Object loadSdcard();

    /**
     * Reports whether the move succeeded.
     */
    boolean commit();

}
