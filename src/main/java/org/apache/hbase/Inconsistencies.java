/*
 * Runs the catalog janitor and then the hbck chore, recording for each whether it was already
 * running, timed out or threw. It prints one line per chore from that record and asks hbck to fix
 * hbase:meta.
 */
package org.apache.hbase;

import java.io.IOException;
import java.net.SocketTimeoutException;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.Hbck;
import org.apache.yetus.audience.InterfaceAudience;

/** Runs the chores that report hbase:meta inconsistencies and has the cluster fix them. */
@InterfaceAudience.Private
final class Inconsistencies {
  /** How the catalog janitor (cj) and hbck chore runs went. */
  static class RunningStatus {
    boolean cjAlreadyRunning, cjTimeout, cjException;
    boolean hbckAlreadyRunning, hbckTimeout, hbckException;

    boolean isFailed() {
      return cjAlreadyRunning || cjTimeout || cjException || hbckAlreadyRunning || hbckTimeout
        || hbckException;
    }
  }

  /** Runs both chores, each bounded by the admin's call timeout. */
  static RunningStatus runChores(Admin admin, Hbck hbck) {
    RunningStatus s = new RunningStatus();
    try {
      // A negative return counts as already running; a timeout or another IOException here still
      // lets the hbck chore run.
      s.cjAlreadyRunning = admin.runCatalogJanitor() < 0;
    } catch (SocketTimeoutException e) {
      s.cjTimeout = true;
    } catch (IOException e) {
      s.cjException = true;
    }
    try {
      s.hbckAlreadyRunning = !hbck.runHbckChore();
    } catch (SocketTimeoutException e) {
      s.hbckTimeout = true;
    } catch (IOException e) {
      s.hbckException = true;
    }
    return s;
  }

  static void printCommonMessage(RunningStatus s) {
    System.out.println("Catalog janitor " + run(s.cjAlreadyRunning, s.cjTimeout, s.cjException));
    System.out.println("Hbck chore " + run(s.hbckAlreadyRunning, s.hbckTimeout, s.hbckException));
  }

  private static String run(boolean alreadyRunning, boolean timeout, boolean exception) {
    // The first flag that is set wins, in the order already running, timed out, failed; with no
    // flag set the chore reads 'ran'.
    return alreadyRunning ? "already running" : timeout ? "timed out" : exception ? "failed"
      : "ran";
  }

  static String fixInconsistencies(Hbck hbck, String[] tables) {
    hbck.fixMeta();
    return "Asked to fix hbase:meta for "
      + (tables.length == 0 ? "all tables" : String.join(", ", tables));
  }
}
