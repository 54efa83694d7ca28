package org.apache.hbase.thirdparty.org.apache.commons.cli;

/** Stands in for the relocated commons-cli: a parser of arguments. */
public interface CommandLineParser {
  CommandLine parse(Options options, String[] arguments, boolean stopAtNonOption)
    throws org.apache.commons.cli.ParseException;
}
