/* Part of the backend stand-in (see StandInServer): one endpoint's handler. */
package com.welrotia.server;

public interface Endpoint {
    Reply handle(Call call) throws Exception;
}
