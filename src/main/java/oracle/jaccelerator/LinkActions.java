package oracle.jaccelerator;

class LinkActions extends Actions
{
  void execute(String target, String[] prerequisites)
  {
    // Nothing runs when the target is up to date. Without the exec flag the command is only shown.
    if (make.outOfDate(target, prerequisites)) {
      String cmd = make.expand("$(LINK_COMMAND)", target, prerequisites);
      if (make.getVerbose() || !make.getExecFlag()) show("link  command: " + cmd);
      if (make.getExecFlag()) execute(cmd);
    }
  }
}
