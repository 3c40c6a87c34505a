/*
 * Callbacks the register presenter uses for result types or failure.
 */
package com.lanlatix.quatanggalaxy.presentation.luxury.register;

public interface RegisterTVView {
    void onRegisterResult(String string);

    void onRegisterError();
}
