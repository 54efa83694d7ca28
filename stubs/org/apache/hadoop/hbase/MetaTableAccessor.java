package org.apache.hadoop.hbase;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.RegionInfo;

/** A stand-in for hbase:meta: a row is an empty file meta/namespace/table/region in the root. */
public final class MetaTableAccessor {
  public static void addRegionsToMeta(Admin connection, String table, List<String> encodedNames)
    throws IOException {
    for (String encodedName : encodedNames) {
      fs(connection).create(row(connection, table, encodedName)).close();
    }
  }

  /** The encoded names of the table's regions. */
  public static List<String> getTableRegions(Admin connection, String table) throws IOException {
    // Unlike HBase, which reads hbase:meta and returns RegionInfo objects, this stub returns
    // encoded names taken from files under the root directory.
    return Arrays.stream(fs(connection).globStatus(row(connection, table, "*")))
      .map(row -> row.getPath().getName()).collect(Collectors.toList());
  }

  public static void deleteRegionInfo(Admin connection, RegionInfo region) throws IOException {
    fs(connection).delete(row(connection, region.getTable(), region.getEncodedName()), false);
  }

  private static FileSystem fs(Admin connection) throws IOException {
    return new Path(connection.getConfiguration().get("hbase.rootdir"))
      .getFileSystem(connection.getConfiguration());
  }

  private static Path row(Admin connection, String table, String encodedName) {
    return new Path(connection.getConfiguration().get("hbase.rootdir"),
      "meta/" + table.replace(':', '/') + "/" + encodedName);
  }
}
