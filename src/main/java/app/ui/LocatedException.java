/*
 * Checked exception carrying a line, column and detail message; toString shows them after the
 * class name, for example "(3-7)  detail".
 */
package app.ui;

public final class LocatedException extends Exception {
    public int line, column;
    public String detail;

    public LocatedException(int line, int column, String detail) {
        super(detail);
        this.line = line;
        this.column = column;
        this.detail = detail;
    }

    @Override
    public final String toString() {
        return getClass().getName() + ": (" + this.line + "-" + this.column + ")  " + this.detail;
    }
}
