/*
 * Checked exception with no fields or constructors beyond Exception's default one.
 */
package com.lanlatix.quatanggalaxy.network.error;

public class BaseException extends Exception {
}
