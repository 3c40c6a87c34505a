package unnamed;

import java.io.File;

/** The outcome of one static feed download: the file it was saved to (null on failure) and the HTTP code. */
public class ServerResponse {

    public final File mFileKetQua;
    public final int mResponseCode;

    public ServerResponse(File fileKetQua, int responseCode) {
        mFileKetQua = fileKetQua;
        mResponseCode = responseCode;
    }
}
