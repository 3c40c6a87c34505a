package com.lanlatix.quatanggalaxy.cache;

/**
 * Pairs a result code with its data.
 */

public class DataResult<T> {

  private int code;
  private T data;

  /**
   * Keeps the code and data as given; this class never changes them afterwards.
   */
  public DataResult(int code, T data) {
    this.code = code;
    this.data = data;
  }

  /**
   * Get result code
   *
   * @return result code
   */
  public int getCode() {
    return code;
  }

  /**
   * Get data based on received data type
   *
   * @return response data
   */
  public T getData() {
    return data;
  }
}
