package oracle.jaccelerator;

/**
 ** Action class for -Dmacro[=text] option.
 ** Define a macro.
 **/
class DefMacroAction extends Actions {
    void execute(String opt, String[] argv) {
        // First look for the '=' sign.
        String macro = null;
        String macroList = "";
        int eqpos = opt.indexOf("=");
        if (eqpos>0) {
            // Ok... there is a value defined.
            macro = opt.substring(2,eqpos);
            String shortMacroList = opt.substring(eqpos+1);
            // expand the macros stored in the right part of
            // the option value: -Dname=value, where value
            // may contain macros that have a value on their
            // own.
            macroList = make.expand(shortMacroList, opt, argv);
        } else {
            // do not place a value to this macro: it is defined empty
            macro = opt.substring(2);
        }

        // Expand the macro name, then convert the name and the
        // value, expanded above once, with macroToFileName().
        macro = make.macroToFileName(make.expand(macro, opt, argv));
        macroList = make.macroToFileName(macroList);

        // The key is stored only after expansion and conversion, so lookups must use the converted
        // name.
        make.getMacros().put(macro, macroList);
        if (make.getMostVerbose()) {
            show("-- -D macro: " + macro);
            show("-- -D value: " + macroList);
        }
    }
}
