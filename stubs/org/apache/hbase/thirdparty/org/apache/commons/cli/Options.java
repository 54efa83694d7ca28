package org.apache.hbase.thirdparty.org.apache.commons.cli;

/** Stands in for the relocated commons-cli: the options of commons-cli. */
public class Options extends org.apache.commons.cli.Options {
}
