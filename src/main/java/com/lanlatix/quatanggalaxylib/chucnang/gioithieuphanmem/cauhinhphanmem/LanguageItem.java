package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem;

import com.lanlatix.quatanggalaxylib.R;

/** A row of the language picker: the language's code, its name and its flag (0 for none). */
public class LanguageItem {

    public String languageCode;
    public String languageName;
    public int flagResId = 0;

    /** The flag of vi, en or ko; 0 for any other code. */
    public static int flagResource(String languageCode) {
        if ("vi".equalsIgnoreCase(languageCode)) {
            return R.drawable.co_vi;
        } else if ("en".equalsIgnoreCase(languageCode)) {
            return R.drawable.co_en;
        } else if ("ko".equalsIgnoreCase(languageCode)) {
            return R.drawable.co_ko;
        }
        return 0;
    }
}
