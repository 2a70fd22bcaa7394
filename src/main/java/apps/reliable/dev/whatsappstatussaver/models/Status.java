/*
 * Holds one file path, set only in the constructor since there is no setter; null is not checked.
 */
package apps.reliable.dev.whatsappstatussaver.models;

/**
 * One status file, held by its full path.
 */
public class Status {

    private String exactfile;

    public Status(String exactfile) {
        this.exactfile = exactfile;
    }

    public String getExactfile() {
        return exactfile;
    }
}
