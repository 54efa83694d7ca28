/*
 * Captures standard output around each test, then checks the ZooKeeper version line and a full
 * HBCK2 repair run over a temporary directory used as hbase.rootdir.
 */
package org.apache.hbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.Hbck;
import org.apache.hadoop.hbase.shaded.org.apache.zookeeper.version.VersionInfoMain;
import org.apache.hadoop.util.ToolRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Tests the commands VersionInfoMain and HBCK2 repair. */
public class CommandsTest {
  private final PrintStream stdout = System.out;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  @Rule
  public TemporaryFolder root = new TemporaryFolder();

  @Before
  public void captureStdout() {
    // Autoflush makes every println reach out before the assertions read it.
    System.setOut(new PrintStream(out, true));
  }

  @After
  public void restoreStdout() {
    System.setOut(stdout);
  }

  private File file(String path) {
    return new File(root.getRoot(), path);
  }

  @Test
  public void versionInfoMainPrintsVersionLine() {
    VersionInfoMain.main(null);
    assertEquals("Apache ZooKeeper, version 3.8.4.3.3.6.2-104 2026-04-17 08:39 UTC\n",
      out.toString());
  }

  @Test
  public void repairReAddsFixesAndAssignsRegionsUnlessAChoreFails() throws Exception {
    // Table a has region r1 with a .regioninfo and a meta row, b has r2 with a .regioninfo but no
    // row, ns:c has r3 holding only a log file, and nope has no directory.
    for (String path : new String[] { "data/default/a/r1/.regioninfo", "meta/default/a/r1",
      "data/default/b/r2/.regioninfo", "data/ns/c/r3/log" }) {
      file(path).getParentFile().mkdirs();
      file(path).createNewFile();
    }
    HBCK2 hbck2 = new HBCK2();
    ToolRunner.run(hbck2,
      new String[] { "-Dhbase.rootdir=" + root.getRoot(), "repair", "a", "b", "ns:c", "nope" });
    // So the repair has to add meta rows for r2 and r3 and write the missing .regioninfo of r3.
    assertTrue(file("meta/default/b/r2").exists() && file("meta/ns/c/r3").exists()
      && file("data/ns/c/r3/.regioninfo").exists());
    assertTrue(out.toString(), out.toString().matches("Regions re-added into Meta: 1\n\\[r2]\n"
      + "(?s).*nope does not exist.*Meta: 1\n\\[r3].*for a, b, ns:c, nope\n"));
    Admin admin = hbck2::getConf;
    Repair.executeRepair(hbck2, admin, admin, new Hbck() {
      @Override
      public boolean runHbckChore() {
        return false;
      }

      @Override
      public void fixMeta() {
        fail();
      }
    });
  }
}
