package oracle.jaccelerator;

import java.util.Enumeration;

/**
 ** Action class for -p option: print the makefile macros, the pattern rules as
 ** "%.suffix = ; dependencies actions ;" and the suffixes that have suffix actions.
 */
class PrintMacrosAndRules extends Actions {
    void execute(String opt, String[] argv) {
        show("-- macros:");
        make.dump(make.getMacros());
        show("\n-- rules:");
        Enumeration e = make.getPatternActions().keys();
        while (e.hasMoreElements()) {
            String k = (String) e.nextElement();
            show("%." + k + " =" + make.getPatternActions().get(k));
        }
        show("\n-- suffix rules:");
        e = make.getSuffixActions().keys();
        while (e.hasMoreElements()) {
            String k = (String) e.nextElement();
            show("." + k + ": " + make.getSuffixActions().get(k).getClass().getName());
        }
    }
}
