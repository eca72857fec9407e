package com.tencent.ams.fusion.service.data;

import com.tencent.ams.fusion.service.Service;

/**
 * A source of data (cache, network) the SDK asks synchronously or asynchronously.
 */
public interface DataService extends Service {
    DataResponse requestSync(DataRequest request);

    void requestAsync(DataRequest request, DataRequestHandler handler);

    void abort(DataRequest request, DataRequestHandler handler, boolean interrupt);
}
