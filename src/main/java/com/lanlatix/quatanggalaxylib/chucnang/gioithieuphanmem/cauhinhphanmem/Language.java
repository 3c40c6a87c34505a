package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem;

/** A language the app offers: its name as shown and its code. */
public class Language {
    public String name;
    public String code;
}
