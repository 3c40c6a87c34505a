/*
 * Checked exception declaring nothing beyond what Exception already provides by default.
 */
package com.lanlatix.quatanggalaxy.network.error;

public class PlainException extends Exception {
}
