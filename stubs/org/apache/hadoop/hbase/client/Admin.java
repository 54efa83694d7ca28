package org.apache.hadoop.hbase.client;

import java.io.IOException;
import org.apache.hadoop.conf.Configuration;

/** A plain stand-in for the cluster's admin over a configuration; its own connection. */
public interface Admin {
  Configuration getConfiguration();

  default Admin getConnection() {
    return this;
  }

  default int runCatalogJanitor() throws IOException {
    return 0;
  }
}
