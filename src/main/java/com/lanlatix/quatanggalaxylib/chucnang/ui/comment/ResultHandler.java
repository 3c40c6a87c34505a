package com.lanlatix.quatanggalaxylib.chucnang.ui.comment;

/** Marks a view or screen that takes the results of the like requests of its comment list. */
public interface ResultHandler {
}
