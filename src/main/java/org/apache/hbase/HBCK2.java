/*
 * Command-line tool whose only command, repair, hands two admins and the arguments after the
 * command to Repair.executeRepair. addMissingRegionsInMetaForTables re-adds to hbase:meta the
 * regions whose directory holds a .regioninfo but that have no meta row, with one background task
 * per table.
 */
package org.apache.hbase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hbase.MetaTableAccessor;
import org.apache.hadoop.hbase.client.Hbck;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.apache.yetus.audience.InterfaceAudience;

/** The command that repairs hbase:meta, configured by Hadoop's generic options. */
@InterfaceAudience.Private
public class HBCK2 extends Configured implements Tool {
  public static void main(String[] args) throws Exception {
    System.exit(ToolRunner.run(new HBCK2(), args));
  }

  @Override
  public int run(String[] args) throws Exception {
    // ToolRunner has already removed generic options such as -D, so args[0] is the command word.
    if (args.length == 0 || !args[0].equals("repair")) {
      System.err.println("Usage: HBCK2 -Dhbase.rootdir=DIR repair [TABLE...]");
      return 1;
    }
    // A copy, so zero retries apply only to the second admin, while getConf keeps the configured
    // retry count.
    Configuration withoutRetry = new Configuration(getConf());
    withoutRetry.setInt("hbase.client.retries.number", 0);
    Repair.executeRepair(this, this::getConf, () -> withoutRetry, new Hbck(),
      Arrays.copyOfRange(args, 1, args.length));
    return 0;
  }

  /** Adds the regions with a .regioninfo and no meta row to hbase:meta, a future a table. */
  public List<Future<List<String>>> addMissingRegionsInMetaForTables(String... tables)
    throws IOException {
    FileSystemFsck fsck = new FileSystemFsck(getConf());
    ExecutorService executor = Executors.newCachedThreadPool();
    List<Future<List<String>>> futures = new ArrayList<>();
    for (Path dir : fsck.tableDirs(tables)) {
      futures.add(executor.submit(() -> {
        String table = FileSystemFsck.tableName(dir);
        List<String> names = fsck.regions(dir, true);
        // Removing the names already in meta keeps existing rows from being added twice;
        // afterwards the list holds exactly what gets added and returned.
        names.removeAll(MetaTableAccessor.getTableRegions(this::getConf, table));
        MetaTableAccessor.addRegionsToMeta(this::getConf, table, names);
        return names;
      }));
    }
    // shutdown lets submitted tasks finish but accepts no new ones. The futures are returned
    // before the tasks finish, so a task's failure, such as listStatus on a missing table
    // directory, shows only when get is called.
    executor.shutdown();
    return futures;
  }
}
