package com.bratavia.berbixverify;

/** Content usable in all Bratavia classes */
public class BrataviaConstants {
  public static final String ERROR_REASON = "error_reason";

  /**
   * Shared int code; changing it alters the value callers compare against.
   */
  public static final int REQUEST_CODE_BRATAVIA_FLOW = 200;
}
