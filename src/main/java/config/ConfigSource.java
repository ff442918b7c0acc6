/*
 * Supplies one kind of data from online, assets or disk, and commits downloads.
 */
package config;

import com.lb.library.CancelToken;

public interface ConfigSource {

    Object loadOnline(CancelToken cancelSignal, boolean needIp);

    Object loadAssets();

    Object loadSdcard();

    boolean commit();

}
