/*
 * Repairs hbase:meta for the named tables, or for all tables when none are named. It first re-adds
 * regions into meta through hbck2 and submits them for assignment, then runs a file-system fsck
 * with fix flags. It deletes each region the fsck reports as an updated orphan from meta and
 * re-adds regions for the affected tables. Finally it triggers the catalog janitor and hbck chores
 * and fixes the remaining inconsistencies only if the chore run did not fail, printing progress
 * and hints to standard out.
 */
package org.apache.hbase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.hadoop.hbase.MetaTableAccessor;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.Hbck;
import org.apache.hadoop.hbase.client.RegionInfo;
import org.apache.hbase.thirdparty.org.apache.commons.cli.CommandLine;
import org.apache.hbase.thirdparty.org.apache.commons.cli.CommandLineParser;
import org.apache.hbase.thirdparty.org.apache.commons.cli.DefaultParser;
import org.apache.hbase.thirdparty.org.apache.commons.cli.Options;
import org.apache.yetus.audience.InterfaceAudience;

/**
 * Functions to handle keeping hbase:meta healthy.
 */
@InterfaceAudience.Private
public final class Repair {
  private Repair() {
  }

  public static void executeRepair(HBCK2 hbck2, Admin admin, Admin adminWithoutRetry, Hbck hbck,
    String... cmd) throws Exception {
    Options options = new Options();
    CommandLineParser parser = new DefaultParser();
    // The options set is empty, so every argument is a table name; with false, a token that
    // starts with "-" fails as an unrecognised option.
    CommandLine commandLine = parser.parse(options, cmd, false);
    String[] tablesIncluded = commandLine.getArgList().toArray(new String[0]);
    // With no table names, null is passed rather than the empty array.
    if (tablesIncluded.length == 0) {
      addRegionsToMetaAndAssign(hbck2, hbck, null);
    } else {
      addRegionsToMetaAndAssign(hbck2, hbck, tablesIncluded);
    }

    FileSystemFsck fsfsck = new FileSystemFsck(admin.getConfiguration());
    String[] fixFlags = { "-fix", "-fixHdfsOrphans" };
    // Fix flags come first, then the tables; for tables t1 and t2 the fsck gets {"-fix",
    // "-fixHdfsOrphans", "t1", "t2"}.
    String[] args = new String[fixFlags.length + tablesIncluded.length];
    System.arraycopy(fixFlags, 0, args, 0, fixFlags.length);
    System.arraycopy(tablesIncluded, 0, args, fixFlags.length, tablesIncluded.length);
    fsfsck.fsck(args);
    List<String> updatedTables = fsfsck.getOrphanRegionTables();
    List<RegionInfo> updatedRegions = fsfsck.getUpdatedOrphanRegions();
    // Stale meta rows are removed here before the same tables are re-added below, so those regions
    // are written back from the state the fsck left.
    if (updatedRegions.size() != 0) {
      for (RegionInfo ri : updatedRegions) {
        MetaTableAccessor.deleteRegionInfo(admin.getConnection(), ri);
        System.out.println(ri.getEncodedName() + " was removed from hbase:meta Table ");
      }

    }
    String[] includeTables = updatedTables.toArray(new String[0]);
    // The call is skipped when the fsck reported no tables, since an empty array is not the same
    // request as null.
    if (includeTables.length != 0) {
      addRegionsToMetaAndAssign(hbck2, hbck, includeTables);
    }
    // The admin without retries is used for the chore calls.
    Inconsistencies.RunningStatus runningStatus =
      Inconsistencies.runChores(adminWithoutRetry, hbck);
    Inconsistencies.printCommonMessage(runningStatus);
    if (runningStatus.cjAlreadyRunning || runningStatus.cjException) {
      System.out.println("Run  fixInconsistencies command after running the catalog janitor.");
    } else if (runningStatus.cjTimeout) {
      System.out.println(
        "Run  listInconsistencies to ensure Catalog Janitor run is finished then run fixInconsistencies");
    }
    if (runningStatus.hbckAlreadyRunning || runningStatus.hbckException) {
      System.out.println("Run  fixInconsistencies command after running the hbck chore.");
    } else if (runningStatus.hbckTimeout) {
      System.out.println(
        "Run  listInconsistencies to ensure Hbck chore run is finished then run fixInconsistencies");
    }
    // A failed chore run stops here, leaving the hints printed above as the next step.
    if (runningStatus.isFailed()) {
      return;
    }
    // The original table array is passed here, which is empty rather than null when no tables were
    // named.
    System.out.println(Inconsistencies.fixInconsistencies(hbck, tablesIncluded));
  }

  private static void addRegionsToMetaAndAssign(HBCK2 hbck2, Hbck hbck, String[] tablesIncluded)
    throws IOException {
    // Each future is awaited in turn. A failed or interrupted one is recorded and the loop goes
    // on, so names from the other futures are still assigned.
    List<Future<List<String>>> addedRegions = hbck2.addMissingRegionsInMetaForTables(tablesIncluded);
    List<String> regionNames = new ArrayList<>();
    List<Exception> errors = new ArrayList<>();
    for (Future<List<String>> f : addedRegions) {
      try {
        regionNames.addAll(f.get());
      } catch (InterruptedException | ExecutionException e) {
        errors.add(e);
      }
    }
    System.out.println(formatReAddedRegionsMessage(regionNames, errors));
    // All collected names are submitted, even when some futures failed.
    List<Long> assigns = hbck.assigns(regionNames);
    System.out.println("Submitted " + assigns.size() + " region(s) for assignment, pid(s)=" +
      assigns);
  }

  /**
   * For names a and b with no errors this gives "Regions re-added into Meta: 2" followed by a line
   * "[a, b]". Each error message then goes on its own line after the error header.
   */
  private static String formatReAddedRegionsMessage(List<String> readdedRegionNames,
    List<Exception> executionErrors) {
    StringBuilder finalText = new StringBuilder();

    finalText.append("Regions re-added into Meta: ").append(readdedRegionNames.size());

    if (!readdedRegionNames.isEmpty()) {
      finalText.append("\n").append(readdedRegionNames);
    }

    if (!executionErrors.isEmpty()) {
      finalText.append("\n").append("ERROR: \n\t")
        .append("There were following errors on at least one table thread:\n");

      executionErrors.forEach(e -> finalText.append(e.getMessage()).append("\n"));
    }

    return finalText.toString();
  }

}
