package org.apache.hadoop.hbase.shaded.org.apache.zookeeper.version;

public class VersionInfoMain implements Info {
    public static void main(String[] args) {
        // The qualifier test is repeated here, so an empty qualifier prints the text "null".
        System.out.println("Apache ZooKeeper, version " + MAJOR + "." + MINOR + "." + MICRO + "." + ("3.3.6.2-104".isEmpty() ? null : "3.3.6.2-104") + " " + BUILD_DATE);
    }
}
