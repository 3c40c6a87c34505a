package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem;

/** Told which language the user picked in the language dialog. */
public interface LanguageChangeListener {

    void suKienCapNhatNgonNgu(Language language);
}
