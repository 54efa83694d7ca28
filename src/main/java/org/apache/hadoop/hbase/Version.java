/*
 * Holds build metadata as public string constants on one class, read by other code through the
 * static fields; there are no methods or state changes.
 */
package org.apache.hadoop.hbase;

import org.apache.yetus.audience.InterfaceAudience;

@InterfaceAudience.Private
@edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "DM_STRING_CTOR", justification = "Intentional; to be modified in test")
public class Version {
  /**
   * Wrapping the literal in new String keeps the field from being a compile-time constant, so
   * users read it at runtime instead of inlining the text.
   */
  public static final String version = new String("2.6.2.3.3.6.2-104");
  public static final String revision = "Unknown";
  public static final String user = "root";
  public static final String date = "Fri Apr 17 09:32:04 UTC 2026";
  public static final String url = "file:///workspace/odp-bigtop/build/hbase/rpm/BUILD/hbase-2.6.2.3.3.6.2-104";
  public static final String srcChecksum = "b82d01e82f03f46e3855ef10a095ebb035aa5e35d4377f6789f1abb1b1fbb57c2b5eedeb445f31566dc13ffe0801b47cae07cc670aff283941d623a66240d09d";
}
