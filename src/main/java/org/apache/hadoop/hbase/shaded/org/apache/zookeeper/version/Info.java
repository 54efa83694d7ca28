/*
 * Declares ZooKeeper version constants; interface fields are implicitly public, static and final,
 * so implementors read them unqualified.
 */
package org.apache.hadoop.hbase.shaded.org.apache.zookeeper.version;

public interface Info {
    public int MAJOR = 3;
    public int MINOR = 8;
    public int MICRO = 4;
    /**
     * An empty qualifier literal becomes null.
     */
    public String QUALIFIER = "3.3.6.2-104".isEmpty() ? null : "3.3.6.2-104";
    public int REVISION = -1;
    public static final String REVISION_HASH = "7b33e754762c705dc49297bf9e4f24a2686db3a9";
    public static final String BUILD_DATE = "2026-04-17 08:39 UTC";

}
