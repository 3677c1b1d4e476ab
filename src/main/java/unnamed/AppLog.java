/*
 * Formats throwables into log text and provides logging entry points whose bodies are empty.
 * getThrowableText walks the cause chain through hasUnknownHostCause to replace a no-network
 * failure with a short fixed note, and appendThrowable indents that text under the message.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.net.UnknownHostException;

public final class AppLog {
  // The log methods write nothing, whatever the level.
  public static int logLevel;
  public static boolean stackTraceEnabled=true;

  /**
   * For example, message "Load failed" with text "A\nB" gives "Load failed\n  A\n  B\n", while
   * null or empty text returns the message unchanged.
   */
  public static String appendThrowable(String message, @Nullable Throwable th) {
    String throwableText=getThrowableText(th);
    if(TextUtils.isEmpty(throwableText)) {
      return message;
    }
    return message + "\n  " + throwableText.replace("\n", "\n  ") + "\n";
  }

  public static void logVerbose(String tag, String message) {
  }

  public static void logDebug(String tag, String message) {
  }

  public static void logDebugWithThrowable(String tag, String message, @Nullable Throwable th) {
    logDebug(tag, appendThrowable(message, th));
  }

  @Nullable
  public static String getThrowableText(@Nullable Throwable th) {
    if(th==null) {
      return null;
    }
    // An UnknownHostException anywhere in the cause chain takes priority over the stack trace.
    if(hasUnknownHostCause(th)) {
      return "UnknownHostException (no network)";
    } else {
      if(stackTraceEnabled) {
        return Log.getStackTraceString(th).trim().replace("\t", "    ");
      }
      // This may return null when the throwable has no message.
      return th.getMessage();
    }
  }

  public static void logInfo(String tag, String message) {
  }

  public static boolean hasUnknownHostCause(@Nullable Throwable th) {
    while(th!=null) {
      if(th instanceof UnknownHostException) {
        return true;
      }
      th=th.getCause();
    }
    return false;
  }

  public static void logWarn(String tag, String message) {
  }

  public static void logWarnWithThrowable(String tag, String message, @Nullable Throwable th) {
    logWarn(tag, appendThrowable(message, th));
  }
}
