package oracle.jaccelerator;

/**
 ** Connection String class.
 ** A Connection string as used
 ** normally by SQL*Plus, i.e. of the form:
 **          "system/manager@myremotehost".
 **/
class ConnectionString {
    String user = "scott";
    String password = "tiger";
    /**
     * The full connect string of the form.
     * <pre>
     *      user/passwod@TNSalias
     * </pre>
     */
    String connectionString = user + "/" + password;

    /**
     * The DB suffix of the form "@TNSname". Example: if the connection is
     * user/pass@myhost, then it is "@myhost". It is empty if the
     * connection string has no TNS alias.
     */
    String db_suffix = "";
    /**
     * The TNS alias. Example:
     * if the connection is user/pass@myhost, then it is "myhost". If
     * no TNS alias was set, this is empty.
     */
    String server = "";

    /**
     * Initialize the connection +db_suffix according to the
     * string <code>cs<code> of the form user/pass@server, where
     * pass and/or server are optional.
     */
    ConnectionString init(String cs) {
        connectionString = cs;
        // Split at the first '@'. Because the test is atpos>0, an '@' at index 0 is not a
        // separator and the whole string becomes the user. For example, "u/p@h" gives db_suffix
        // "@h", server "h" and user part "u/p".
        int atpos = cs.indexOf('@');
        if (atpos>0) {
        db_suffix = cs.substring(atpos);
        server = cs.substring(atpos+1);
        user = cs.substring(0,atpos);
        } else {
        user = cs;
        }
        // The first '/' splits off the password. With no '/' after index 0, password keeps its
        // previous value, while connectionString always holds the full input.
        int slashpos = user.indexOf('/');
        if (slashpos>0) {
        password = user.substring(slashpos+1);
        user = user.substring(0,slashpos);
        } 
        return this;
    }
}
