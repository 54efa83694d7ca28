package org.apache.hadoop.hbase.client;

/** A plain stand-in for a region: its table (ns:t) and encoded name. */
public class RegionInfo {
  private final String table;
  private final String encodedName;

  public RegionInfo(String table, String encodedName) {
    this.table = table;
    this.encodedName = encodedName;
  }

  public String getTable() {
    return table;
  }

  public String getEncodedName() {
    return encodedName;
  }
}
