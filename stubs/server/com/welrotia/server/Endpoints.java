/* Part of the backend stand-in (see StandInServer): an area's endpoints; name the class <Area>Endpoints. */
package com.welrotia.server;

public interface Endpoints {
    void register(StandInServer server);
}
