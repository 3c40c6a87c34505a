package com.lanlatix.quatanggalaxylib.chucnang.ui.comment;

/** Comment texts as the lists show them. */
public final class CommentFormatter {

    private CommentFormatter() {
    }

    /** The stored text trimmed, with Windows line ends made plain; "" for none. */
    public static String prepare(String noiDung) {
        return noiDung == null ? "" : noiDung.replace("\r\n", "\n").trim();
    }

    /** The text with runs of blank lines cut to one blank line. */
    public static String format(String noiDung) {
        return noiDung.replaceAll("\n{3,}", "\n\n");
    }
}
