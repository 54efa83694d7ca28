/*
 * Prints a one-line ZooKeeper version banner to standard output from the inherited constants.
 */
package org.apache.hadoop.hbase.shaded.org.apache.zookeeper.version;

public class VersionInfoMain implements Info {
    public static void main(String[] args) {
        // A null QUALIFIER prints as null.
        System.out.println("Apache ZooKeeper, version " + MAJOR + "." + MINOR + "." + MICRO + "." + QUALIFIER + " " + BUILD_DATE);
    }
}
