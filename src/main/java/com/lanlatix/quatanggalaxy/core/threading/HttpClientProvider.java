package com.lanlatix.quatanggalaxy.core.threading;

import h.f_2;

/**
 * Supplies the client that BaseInteractor subclasses get through their constructor.
 */
public interface HttpClientProvider {
    f_2 getHttpClient();
}
