package org.apache.hadoop.hbase.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A plain stand-in for the cluster's hbck: assignments get ids, the rest has nothing to do. */
public class Hbck {
  private long lastPid;

  public List<Long> assigns(List<String> encodedRegionNames) {
    List<Long> pids = new ArrayList<>();
    encodedRegionNames.forEach(name -> pids.add(++lastPid));
    return pids;
  }

  public boolean runHbckChore() throws IOException {
    return true;
  }

  public void fixMeta() {
  }
}
