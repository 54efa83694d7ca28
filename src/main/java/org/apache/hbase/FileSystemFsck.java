/*
 * Scans table directories in the HBase root for region entries without a .regioninfo, reports each
 * one and can create an empty file for it. fsck maps table names to paths with tableDirs, picks
 * the orphans with regions and labels them with tableName. Each region it writes is appended to
 * updatedOrphanRegions, which is never cleared, so both getters span every fsck call made on this
 * object.
 */
package org.apache.hbase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hbase.client.RegionInfo;
import org.apache.yetus.audience.InterfaceAudience;

/** Finds region directories with no .regioninfo and, with -fixHdfsOrphans, writes it. */
@InterfaceAudience.Private
public class FileSystemFsck {
  private final Path root;
  private final FileSystem fs;
  private final List<RegionInfo> updatedOrphanRegions = new ArrayList<>();

  public FileSystemFsck(Configuration conf) throws IOException {
    root = new Path(conf.get("hbase.rootdir"));
    fs = root.getFileSystem(conf);
  }

  /** Takes flags, then table names (none: all). */
  public void fsck(String[] args) throws IOException {
    // Any argument starting with '-' counts as a flag and never as a table; only -fixHdfsOrphans
    // changes what happens.
    boolean fixOrphans = Arrays.asList(args).contains("-fixHdfsOrphans");
    String[] tables = Arrays.stream(args).filter(a -> !a.startsWith("-")).toArray(String[]::new);
    for (Path dir : tableDirs(tables)) {
      String table = tableName(dir);
      // A named table with no directory is skipped without output, instead of letting listStatus
      // fail on it.
      for (String name : fs.exists(dir) ? regions(dir, false) : new ArrayList<String>()) {
        System.out.println("Orphan region " + name + " of " + table + " has no .regioninfo");
        if (fixOrphans) {
          fs.create(new Path(dir, name + "/.regioninfo")).close();
          updatedOrphanRegions.add(new RegionInfo(table, name));
        }
      }
    }
  }

  /** The regions of a table directory that have, or lack, a .regioninfo. */
  List<String> regions(Path tableDir, boolean withRegionInfo) throws IOException {
    List<String> names = new ArrayList<>();
    for (FileStatus region : fs.listStatus(tableDir)) {
      // Every entry counts, plain files as well as directories; e.g. a table holding
      // r1/.regioninfo and r3/log gives [r1] for true and [r3] for false.
      if (fs.exists(new Path(region.getPath(), ".regioninfo")) == withRegionInfo) {
        names.add(region.getPath().getName());
      }
    }
    return names;
  }

  /** The directories of the tables ns:t or t (default namespace), or of all when none. */
  Path[] tableDirs(String... tables) throws IOException {
    if (tables == null || tables.length == 0) {
      return FileUtil.stat2Paths(fs.globStatus(new Path(root, "data/*/*")));
    }
    // A name without ':' goes to the default namespace: 'a' maps to data/default/a and 'ns:c' to
    // data/ns/c.
    return Arrays.stream(tables).map(table -> new Path(root,
      "data/" + (table.contains(":") ? table : "default:" + table).replace(':', '/')))
      .toArray(Path[]::new);
  }

  static String tableName(Path tableDir) {
    return tableDir.getParent().getName() + ":" + tableDir.getName();
  }

  public List<String> getOrphanRegionTables() {
    // Tables come in the order their first region was fixed, each listed once.
    return updatedOrphanRegions.stream().map(RegionInfo::getTable).distinct()
      .collect(Collectors.toList());
  }

  public List<RegionInfo> getUpdatedOrphanRegions() {
    return updatedOrphanRegions;
  }
}
