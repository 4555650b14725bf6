/*
 * Contract for starting token polling, with or without a delay in seconds, and stopping it.
 */
package com.callevex.videoc.router.login;

public interface ILoginTokenCheckService {

    void startTokenPolling(long delaySeconds);

    void startTokenPolling();

    void stopTokenPolling();
}
