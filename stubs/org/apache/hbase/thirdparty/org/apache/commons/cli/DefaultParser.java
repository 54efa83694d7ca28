package org.apache.hbase.thirdparty.org.apache.commons.cli;

/** Stands in for the relocated commons-cli: hands on to the parser of commons-cli. */
public class DefaultParser implements CommandLineParser {
  @Override
  public CommandLine parse(Options options, String[] arguments, boolean stopAtNonOption)
    throws org.apache.commons.cli.ParseException {
    return new org.apache.commons.cli.DefaultParser().parse(options, arguments,
      stopAtNonOption)::getArgList;
  }
}
