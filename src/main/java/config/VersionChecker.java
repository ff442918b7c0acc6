/*
 * Compares versions, reports per-tag limit results and records check times for LoadSession.
 */
package config;

public interface VersionChecker {

    int compareVersion(Object left, Object right);

    void saveCheckTime(String tag, long time);

    boolean isAllowed(String tag, Object limitVersion);

    int checkLimit(String tag, Object version, boolean recordTime);

}
