package oracle.jaccelerator;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.jvmc.TranslatedClass;

/**
 * Writes the class init table ncfp.c: each translated class, in slash form, with its entry
 * point, the C function that the translator names by classFptrFunc.
 */
class PreTranslatedClassInitTablesBuilder {

  static String tableFileName = "ncfp.c";

  TranslatedClass[] classes;
  MakefileMaker maker;

  PreTranslatedClassInitTablesBuilder (TranslatedClass[] classes_, MakefileMaker maker_) {
    classes = classes_;
    maker = maker_;
  }

  Identifier entryPoint (TranslatedClass tc) {
    return maker.getNameMapper().classFptrFunc(tc.getDefinition());
  }

  void build () {
    SourcePrintStream out = maker.openFile(tableFileName);
    out.println("/* class init table: each translated class with its entry point */");
    for (int i = 0; i < classes.length; i++) {
      out.println("extern const char *" + entryPoint(classes[i]) + "(void);");
    }
    out.println("struct ncfp_class_init { const char *name; const char *(*init)(void); };");
    out.println("const struct ncfp_class_init ncfp_class_init_table[] = {");
    for (int i = 0; i < classes.length; i++) {
      out.println("  {\"" + classes[i].getDefinition().getName().toString().replace('.', '/')
                  + "\", " + entryPoint(classes[i]) + "},");
    }
    out.println("  {0, 0}");
    out.println("};");
    out.close();
  }
}
