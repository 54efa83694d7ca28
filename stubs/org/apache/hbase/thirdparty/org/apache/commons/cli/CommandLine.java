package org.apache.hbase.thirdparty.org.apache.commons.cli;

import java.util.List;

/** Stands in for the relocated commons-cli: a parsed command line. */
public interface CommandLine {
  List<String> getArgList();
}
