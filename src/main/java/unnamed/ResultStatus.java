/*
 * Immutable result: a success flag, a message and an optional detail, which the two-argument
 * constructor leaves null.
 */
package unnamed;

public class ResultStatus {

    public final boolean success;
    public final String message;
    public final String detail;

    public ResultStatus(boolean success, String message) {
        this(success, message, null);
    }

    public ResultStatus(boolean success, String message, String detail) {
        this.success = success;
        this.message = message;
        this.detail = detail;
    }
}
